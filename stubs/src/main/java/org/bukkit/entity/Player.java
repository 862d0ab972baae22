package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Stand-in for a Bukkit player, not the real one: messages go to the stand-in server's console as
 * {@code [to NAME] text}, permissions are op or granted nodes, and it keeps the inventory it has open.
 */
public class Player extends OfflinePlayer implements CommandSender {
    private final Set<String> permissions = new HashSet<>();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private boolean op;
    private InventoryView openInventory;

    public Player(String name) { super(name); }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().log("[to " + getName() + "] " + message); }

    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

    public boolean hasPermission(String node) {
        if (node == null) throw new IllegalArgumentException("A permission needs a name");
        return op || permissions.contains(node);
    }

    public void setOp(boolean op) { this.op = op; }

    /** Stand-in for a permission plugin's grant: the console's {@code perm} command. */
    public void grant(String node) { permissions.add(node); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    /** The open inventory's view, or null when none is open. */
    public InventoryView getOpenInventory() { return openInventory; }

    /** Closes the inventory that is open first, as a server does. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        // No InventoryOpenEvent is fired, so no listener can cancel the opening, unlike on a
        // Bukkit server.
        openInventory = new InventoryView(this, inventory);
        return openInventory;
    }

    /**
     * The close event fires after the view is cleared; a Bukkit player's open inventory is never
     * null.
     */
    public void closeInventory() {
        if (openInventory != null) {
            InventoryView closing = openInventory;
            openInventory = null;
            Bukkit.getServer().callEvent(new InventoryCloseEvent(closing));
        }
    }
}
