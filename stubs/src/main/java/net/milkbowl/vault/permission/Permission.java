package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/**
 * Stand-in for Vault's Permission service, not the real one: it asks the stand-in player (op, or a granted node).
 * The stand-in server's Vault plugin registers it.
 */
public class Permission {
    /**
     * Vault's own Permission class is abstract; this one answers directly.
     */
    public boolean has(Player player, String permission) { return player.hasPermission(permission); }
}
