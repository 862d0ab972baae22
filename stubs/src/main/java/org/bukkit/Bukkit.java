package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's static gateway, not the real API: every call goes to the stand-in {@link Server}, which is
 * also its own plugin manager, services manager, scheduler and console.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Server getServer() { return server; }

    public static Server getPluginManager() { return server; }

    public static BukkitScheduler getScheduler() { return server; }

    public static CommandSender getConsoleSender() { return server; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, size, title); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    /**
     * Always false here; Bukkit reports the server's configured online mode.
     */
    public static boolean getOnlineMode() { return false; }

    public static String getName() { return "HelpMenu stand-in server"; }

    public static String getVersion() { return "stand-in"; }
}
