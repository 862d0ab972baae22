package org.bukkit.util;

import java.util.Collection;

/**
 * Stand-in for Bukkit's StringUtil: tab completion matching.
 */
public final class StringUtil {
    private StringUtil() { }

    /** Adds each original that starts with the token, ignoring case. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // There are no null checks here. Bukkit throws IllegalArgumentException for a null
        // argument.
        for (String original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(original);
            }
        }
        return collection;
    }
}
