package io.welvivex.util;

import io.welvivex.HelpMenu;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Stores string placeholder values in a player's persistent data container
 */
public class Placeholder{
    private static final HelpMenu instance = HelpMenu.getInstance();

    /**
     * Set a players persistentdatacontainer value for the associated plugin
     *
     * @param player Player to set metadata for
     * @param placeholder Placeholder to use
     * @param value Value to set on this placeholder
     */
    public static void set(Player player, String placeholder, String value){
        PersistentDataContainer data = player.getPersistentDataContainer();
        data.set(new NamespacedKey(instance, placeholder), PersistentDataType.STRING, value);
    }

    /**
     * Reset an existing placeholder for a players persistentdatacontainer value to an empty string
     *
     * @param player Player to set metadata for
     * @param placeholder Placeholder to use
     */
    public static void reset(Player player, String placeholder){
        set(player, placeholder, "");
    }

    /**
     * Remove an existing placeholder for a players persistentdatacontainer value
     *
     * @param player Player to set metadata for
     * @param placeholder Placeholder to use
     */
    public static void remove(Player player, String placeholder){
        PersistentDataContainer data = player.getPersistentDataContainer();
        data.remove(new NamespacedKey(instance, placeholder));
    }

    /**
     * Checks if player has an existing persistentdatacontainer value set
     *
     * @param player Player to check metadata for
     * @param placeholder Placeholder to use
     */
    public static boolean has(Player player, String placeholder){
        PersistentDataContainer data = player.getPersistentDataContainer();
        return data.has(new NamespacedKey(instance, placeholder), PersistentDataType.STRING);
    }

    /**
     * Try to get an existing placeholder for a players persistentdatacontainer value
     *
     * @param player Player to check metadata for
     * @param placeholder Placeholder to get value of
     * @return Returns the string associated with a placeholder, empty string if none exists
     */
    public static String get(Player player, String placeholder){
        PersistentDataContainer data = player.getPersistentDataContainer();
        // A missing key logs an error and yields "". Callers cannot tell a missing placeholder
        // from one that was reset.
        if(!has(player, placeholder)){
            instance.getLogger().severe(Util.color("&cThe placeholder: " + placeholder + " does not exist."));
            return "";
        }
        return data.get(new NamespacedKey(instance, placeholder), PersistentDataType.STRING);
    }
}
