/*
 * Stops tracking a player when they close any inventory, so their later clicks in other
 * inventories are no longer routed to a plugin GUI.
 */
package io.welvivex.events.guis;

import io.welvivex.util.GUITracker;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class GUICloseEvent implements Listener {

    @EventHandler
    public void closeEvent(InventoryCloseEvent e){

        Player player = (Player) e.getPlayer();

        if(GUITracker.isTracking(player))
        {
            GUITracker.untrack(player);
        }
    }

}
