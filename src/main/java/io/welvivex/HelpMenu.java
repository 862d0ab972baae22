/*
 * Starts the plugin: onEnable prints a banner, sets up the config files, requires Vault, starts
 * bStats metrics and a Spigot update check, and resolves Vault's permission provider. It then
 * hooks PlaceholderAPI when present, binds both commands to executors and a shared tab completer,
 * and registers three listeners. The instance and the permission provider are stored statically
 * first, because commands and listeners read them through the static getters when they are built.
 * A missing dependency throws out of onEnable, which stops enabling before any command or listener
 * is registered.
 */
package io.welvivex;

import io.welvivex.PAPI.CoreExpansion;
import io.welvivex.commands.HMenuCommand;
import io.welvivex.commands.guis.HelpCommand;
import io.welvivex.events.JoinEvent;
import io.welvivex.events.TabComplete;
import io.welvivex.events.guis.GUIClickEvent;
import io.welvivex.events.guis.GUICloseEvent;
import io.welvivex.util.ConfigFile;
import io.welvivex.util.Methods;
import io.welvivex.util.UpdateChecker;

import java.util.Objects;

import net.milkbowl.vault.permission.Permission;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class HelpMenu extends JavaPlugin {

    private static HelpMenu instance;
    private static final ConfigFile configFiles = new ConfigFile();
    private static Permission perms = null;
    /**
     * Set by the update-check callback when the published version differs from the one in
     * plugin.yml, and read by JoinEvent through hasUpdate().
     */
    private boolean hasUpdate = false;

    @Override
    public void onEnable() {
        //Static Instances
        instance = this;

        //Logging Title
        Methods.log(
                "&6\n" +
                        "&6  __    __   _______  __      .______      .___  ___.  _______ .__   __.  __    __\n" +
                        "&6 |  |  |  | |   ____||  |     |   _  \\     |   \\/   | |   ____||  \\ |  | |  |  |  |\n" +
                        "&e |  |__|  | |  |__   |  |     |  |_)  |    |  \\  /  | |  |__   |   \\|  | |  |  |  |\n" +
                        "&e |   __   | |   __|  |  |     |   ___/     |  |\\/|  | |   __|  |  . `  | |  |  |  |\n" +
                        "&6 |  |  |  | |  |____ |  `----.|  |         |  |  |  | |  |____ |  |\\   | |  `--'  |\n" +
                        "&6 |__|  |__| |_______||_______|| _|         |__|  |__| |_______||__| \\__|  \\______/\n" +
                        "&6");

        //Create Files
        configFiles.setup(instance);

        //Check for dependencies
        checkDepend("Vault");

        //stats.bstats.org | spigotmc.org
        int bStatsID = 17014;
        new Metrics(this, bStatsID);
        int spigotID = 106068;
        // The callback compares with exact string equality, so any differing version string, even
        // an older one, is reported as a new version.
        new UpdateChecker(this, spigotID).getVersion(version -> {
            if (this.getDescription().getVersion().equals(version)) {
                Methods.log("&6Plugin is up to date");
            } else {
                Methods.log("&e" + "New version &e" + version + "&7 is now available");
                hasUpdate = true;
            }
        });

        //Setup Vault Hooks
        RegisteredServiceProvider<Permission> rspPerms = Bukkit.getServer().getServicesManager().getRegistration(Permission.class);
        // Having Vault loaded is not enough: a permission plugin must have registered a provider,
        // or enabling aborts here.
        if(rspPerms == null) { throw new RuntimeException("Disabled because a Permission plugin wasn't found"); }
        perms = rspPerms.getProvider();

        //Setup PlaceholderAPI Hooks
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new CoreExpansion(this).register();
        }

        //Register commands
        registerCommand(new HMenuCommand(), "hmenu"); registerTabComplete("hmenu");
        registerCommand(new HelpCommand(), "help"); registerTabComplete("help");

        //Register events
        registerEvent(new GUIClickEvent());
        registerEvent(new GUICloseEvent());
        registerEvent(new JoinEvent());

        Methods.log("&ePlugin Enabled");
    }

    private void checkDepend(String plugin) {
        if(Bukkit.getPluginManager().getPlugin(plugin) == null) {
            throw new RuntimeException("Disabled because " + plugin + " wasn't found");
        }
    }

    /**
     * Each name must be declared in plugin.yml, since getCommand returns null otherwise and
     * requireNonNull then fails enabling; one executor can be bound to several names.
     */
    private void registerCommand(CommandExecutor executor, String... command) {
        if(command.length == 1) {
            Objects.requireNonNull(this.getCommand(command[0])).setExecutor(executor);
        } else {
            for(String cmd:command) {
                Objects.requireNonNull(this.getCommand(cmd)).setExecutor(executor);
            }
        }
    }

    public boolean hasUpdate() { return hasUpdate; }

    private void registerEvent(Listener event) { Bukkit.getPluginManager().registerEvents(event, this); }

    /**
     * Each command gets its own TabComplete, and the completer branches on the command name
     * itself.
     */
    private void registerTabComplete(String command) { Objects.requireNonNull(this.getCommand(command)).setTabCompleter(new TabComplete()); }

    private void registerScheduler(Runnable task, long ticks) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, task, 0, ticks);
    }

    public static HelpMenu getInstance() { return instance; }

    public static Permission getPermissions() { return perms; }

    @Override
    public void onDisable() {
        Methods.log("&aPlugin Disabled");
    }
}
