package org.bukkit.enchantments;

/**
 * Stand-in for Bukkit's Enchantment: the one the project adds for a glint.
 */
public enum Enchantment {
    DURABILITY
}
