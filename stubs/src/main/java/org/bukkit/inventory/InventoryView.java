package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's InventoryView: a player looking at an inventory.
 */
public record InventoryView(Player player, Inventory top) {
    public void close() { player.closeInventory(); }
}
