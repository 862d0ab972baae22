package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's ItemFlag: the flags the project sets.
 */
public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_ENCHANTS, HIDE_POTION_EFFECTS
}
