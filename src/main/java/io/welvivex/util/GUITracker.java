package io.welvivex.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * This is used to keep track of opened GUI's
 */
public class GUITracker{
    /* Map used to track opened GUI's */
    private static final Map<UUID, GUI> guiTracker = new HashMap<>();

    /**
     * Registers player uuid to GUI object
     * If player is already in trackers, replace their GUI instance
     *
     * @param player Player to track
     * @param gui GUI of tracked inventory
     */
    public static void track(Player player, GUI gui){
        // Tracking again replaces the earlier GUI instead of adding a second entry.
        if(isTracking(player)){
            guiTracker.replace(player.getUniqueId(), gui);
        }else{
            guiTracker.put(player.getUniqueId(), gui);
        }
    }

    /**
     * Removes the player from GUITracker, undoing track
     *
     * @param player Player to untrack
     */
    public static void untrack(Player player){
        // Untracking a player who is not tracked does nothing.
        guiTracker.remove(player.getUniqueId());
    }

    /**
     * Is the player currently being tracked?
     *
     * @param player Player to check
     * @return boolean
     */
    public static boolean isTracking(Player player){
        return guiTracker.containsKey(player.getUniqueId());
    }

    /**
     * Get the GUI instance for the given player
     *
     * @param player Player to check
     * @return GUI
     */
    public static GUI getGUI(Player player){
        return guiTracker.get(player.getUniqueId());
    }
}
