/*
 * Turns '&' colour codes into Minecraft's section-sign codes, for one string or for each line of a
 * lore list.
 */
package io.welvivex.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * Text helpers for '&' colour codes.
 */
public class Util {

    public static String color(String text) { return ChatColor.translateAlternateColorCodes('&', text); }

    /**
     * The text without its '&' or '§' colour codes.
     */
    public static String removeColor(String text) { return ChatColor.stripColor(color(text)); }

    /**
     * Builds a new list in the same order and leaves the given one unchanged.
     */
    public static List<String> colorLore(List<String> lore) {
        List<String> colored = new ArrayList<>();
        for (String line : lore) {
            colored.add(color(line));
        }
        return colored;
    }
}
