/*
 * Suggests arguments for /hmenu and /help to players, filtering candidates by the prefix typed so
 * far with StringUtil.copyPartialMatches. /hmenu offers reload only to holders of helpmenu.reload.
 * /help offers open at the first position and the GUI page names at the second.
 */
package io.welvivex.events;

import io.welvivex.HelpMenu;
import io.welvivex.util.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;

public class TabComplete implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        if(sender instanceof Player player) {

            Permission perms = HelpMenu.getPermissions();

            switch (cmd.getName().toLowerCase()) {

                case "hmenu" -> {

                    List<String> coreSort = new ArrayList<>();

                    if (perms.has(player, "helpmenu.reload")) {
                        coreSort.add("reload");
                    }

                    // Always matches against the first argument, whatever position is being
                    // completed.
                    return StringUtil.copyPartialMatches(args[0], coreSort, new ArrayList<>());

                }

                case "help" -> {

                    List<String> helpSort = new ArrayList<>();
                    String tabMatcher = args[0];

                    if (args.length == 1) {
                        helpSort.add("open");
                    }
                    // Page names are offered at the second position whatever the first argument
                    // is; from the third position on the list stays empty, so nothing is
                    // suggested.
                    if (args.length == 2) {
                        tabMatcher = args[1];
                        helpSort.addAll(ConfigFile.getGUIPageList().keySet());
                    }

                    return StringUtil.copyPartialMatches(tabMatcher, helpSort, new ArrayList<>());

                }
                default -> {
                    // Returning null lets Bukkit fall back to its default suggestions of online
                    // player names; non-players also get null.
                    return null;
                }
            }
        }
        return null;
    }
}
