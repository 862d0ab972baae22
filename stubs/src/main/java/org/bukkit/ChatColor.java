package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: only the two text helpers that are called.
 */
public final class ChatColor {
    private ChatColor() { }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case, while Bukkit lower-cases it.
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", "§$1");
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }
}
