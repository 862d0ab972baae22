/*
 * Handles /hmenu, whose only subcommand, reload, reloads every config file through
 * ConfigFile.reloadAll and logs it to the console. Players need helpmenu.reload via Vault, while
 * non-player senders reload without any check. Every path returns true, so Bukkit never prints a
 * usage message.
 */
package io.welvivex.commands;

import io.welvivex.HelpMenu;
import io.welvivex.util.ConfigFile;
import io.welvivex.util.Methods;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HMenuCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {

        //Check for command
        if(!cmd.getName().equalsIgnoreCase("hmenu")) { return true; }

        //Check if any arguments
        if(args.length == 0)
        {
            // A bare /hmenu does nothing and sends no feedback.
            return true;
        }

        //Setup Vault Hooks
        Permission perms = HelpMenu.getPermissions();

        //Setup Config files
        FileConfiguration fileConfig = ConfigFile.get(ConfigFile.Files.CONFIG);

        switch (args[0].toLowerCase()) {


            case "reload" -> {

                // Only players are permission-checked; a player without the node gets the
                // configured noperms message and nothing is reloaded.
                if(sender instanceof Player player)
                {

                    //Check player permission
                    if (!perms.has(player,"helpmenu.reload")) {
                        Methods.playerMessage(player, fileConfig.getString("messages.noperms"));
                        return true;
                    }

                    // The confirmation is sent before reloadAll runs.
                    Methods.playerMessage(player, "&8➤ &7Config files reloaded!");
                }

                //Reload config files
                ConfigFile.reloadAll();

                //Log in console
                Methods.log("&aConfig files reloaded!");


            }
        }

        return true;
    }
}
