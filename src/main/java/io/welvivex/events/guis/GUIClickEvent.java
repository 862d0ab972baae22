/*
 * Routes clicks in a plugin GUI to the helpMenu that owns it. For players tracked by GUITracker, a
 * click on a real item is cancelled so the item cannot be moved. The item's 'clicked' string tag
 * from its persistent data is then passed with the event to helpMenu.onInventoryClick. Items with
 * no tag or no visible name do nothing further.
 */
package io.welvivex.events.guis;

import io.welvivex.HelpMenu;
import io.welvivex.guis.helpMenu;
import io.welvivex.util.GUI;
import io.welvivex.util.GUITracker;
import io.welvivex.util.Util;

import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class GUIClickEvent implements Listener {
    @EventHandler
    public void clickEvent(InventoryClickEvent e) {

        Player player = (Player) e.getWhoClicked();

        if(GUITracker.isTracking(player)) {

            if(e.getCurrentItem() == null) {
                return;
            }

            GUI gui = GUITracker.getGUI(player);

            ItemStack clickedItem = e.getCurrentItem();

            if (clickedItem != null) {
                // Cancelling happens before the name and tag checks, so even unnamed or untagged
                // items stay locked in place.
                e.setCancelled(true);
            } else {
                return;
            }

            String itemName = Util.removeColor(Objects.requireNonNull(clickedItem.getItemMeta()).getDisplayName());

            if (itemName.length() < 1) {
                return;
            }

            // The key is namespaced to this plugin, so items must have been tagged under this
            // plugin with the key name 'clicked' to react.
            NamespacedKey key = new NamespacedKey(HelpMenu.getInstance(), "clicked");

            ItemMeta itemMeta = clickedItem.getItemMeta();

            String clickedKey = itemMeta.getPersistentDataContainer().get(key, PersistentDataType.STRING);

            if(clickedKey == null) {
                return;
            }

            if(gui instanceof helpMenu helpGUI) {
                helpGUI.onInventoryClick(e, player, clickedKey);
            }
        }
    }
}
