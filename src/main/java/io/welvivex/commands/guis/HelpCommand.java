/*
 * Handles /help for players by opening help GUI pages. '/help open <page>' opens a named page if
 * ConfigFile knows it and the player holds the page's optional permission. Any other first
 * argument is forwarded as '/? <arg>'. No arguments, or open with an unknown page, opens the
 * default page, and non-player senders get nothing.
 */
package io.welvivex.commands.guis;

import io.welvivex.HelpMenu;
import io.welvivex.guis.helpMenu;
import io.welvivex.util.ConfigFile;
import io.welvivex.util.Util;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HelpCommand implements CommandExecutor {


    /**
     * Both fields are read once when the class initializes, so it must first load after ConfigFile
     * setup and the Vault lookup in onEnable.
     */
    private static final FileConfiguration helpConfig = ConfigFile.get(ConfigFile.Files.HELP);
    private static final Permission perms = HelpMenu.getPermissions();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {

        //Check for player
        if(sender instanceof Player player) {

            //Check if any arguments
            if(args.length > 0) {

                String subCommand = args[0].toLowerCase();
                // Stays empty when only one argument is given.
                String childCommand = "";

                if(args.length > 1) {
                    childCommand = args[1].toLowerCase();
                }

                switch (subCommand) {

                    case "open" -> {

                        // An unknown page leaves the switch without returning and falls through to
                        // the default GUI below.
                        if (ConfigFile.hasGUIPage(childCommand)) {

                            FileConfiguration pageConfig = ConfigFile.getGUIPage(childCommand);
                            String pagePerm = pageConfig.getString("info.permission");

                            // An absent or empty info.permission leaves the page open to everyone.
                            if (pagePerm != null && pagePerm.length() > 0) {
                                if (!perms.has(player, pagePerm)) {
                                    player.sendMessage(Util.color(pageConfig.getString("messages.noaccess")));
                                    return true;
                                }
                            }

                            helpMenu helpGUI = new helpMenu(player, childCommand);
                            helpGUI.openGUI(true);
                            return true;
                        }
                    }

                    default -> {
                        // Only the first argument is forwarded: '/help foo bar' runs '/? foo'.
                        player.performCommand("? " + subCommand);
                        return true;
                    }
                }
            }

            //Open Default GUI
            helpMenu helpGUI = new helpMenu(player, "default");
            helpGUI.openGUI(false);

        }
        return true;
    }
}
