/*
 * Tells joining players who hold helpmenu.notify that an update is available, based on the flag
 * set by the plugin's update check.
 */
package io.welvivex.events;

import io.welvivex.HelpMenu;
import io.welvivex.util.Util;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

    /**
     * Both are captured at construction, so this listener must be created after onEnable has set
     * them.
     */
    final HelpMenu instance = HelpMenu.getInstance();
    final Permission perms = HelpMenu.getPermissions();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        Player player = e.getPlayer();

        if(instance.hasUpdate()) {
            if (perms.has(player, "helpmenu.notify")) {
                player.sendMessage(Util.color("&8[HelpMenu] &aThere is a new update available"));
            }
        }
    }

}
