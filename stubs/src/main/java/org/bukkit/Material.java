package org.bukkit;

import java.util.Locale;

/**
 * Stand-in for Bukkit's Material: the few materials the shipped files and the tests name.
 */
public enum Material {
    STONE, BOOK, PAPER, COMPASS, ARROW, BARRIER, CHEST, OAK_DOOR, OAK_SIGN, DIAMOND, PLAYER_HEAD,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE;

    public static Material matchMaterial(String name) {
        try {
            // Each space becomes one underscore; Bukkit also drops non-word characters.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
