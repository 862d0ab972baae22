package io.welvivex.util;

import io.welvivex.HelpMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for GUIs built from a config with a "children" section, outside GUIConstructor
 */
public class GUIUtil{

    static Permission perms = HelpMenu.getPermissions();
    static FileConfiguration fileConfig = ConfigFile.get(ConfigFile.Files.CONFIG);
    static String colorTitle = fileConfig.getString("colors.title");
    static String colorHighlight = fileConfig.getString("colors.highlight");
    static String colorLowlight = fileConfig.getString("colors.lowlight");

    /**
     * Accesses GUI configuration file for items in the "children" section
     *
     * @param file FileConfiguration
     * @param player Player
     * @param clickedItem Clicked key
     * @param requirePerms Does the player require permissions to perform the given action?
     * @return List
     */
    @Nullable
    public static List<String> findClicked(@NotNull FileConfiguration file, Player player, String clickedItem, boolean requirePerms){
        clickedItem = Util.removeColor(clickedItem);
        // The first child whose colorless name matches decides. If it fails the permission check,
        // the loop breaks and null is returned without trying later children.
        for(String child : Objects.requireNonNull(file.getConfigurationSection("children")).getKeys(false)){
            /* Path to item configuration values for permission and others */
            String childPath = "children." + child;
            /* Get the items name from config, used for permission check and command execution */
            String childName = file.getString(childPath + ".name");
            /* If name was null try to get value instead as it contains all values */
            if(childName == null){
                childName = file.getString(childPath + ".value");
            }
            assert childName != null;
            /* Check if PlaceholderAPI is enabled and set placeholders if it is */
            if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
                childName = PlaceholderAPI.setPlaceholders(player, childName);
            }
            /* Get value from config, used if the user clicks this and needs a command to w/e */
            String childValue = file.getString(childPath + ".value");
            assert childValue != null;
            /* Check if PlaceholderAPI is enabled and set placeholders if it is */
            if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
                childValue = PlaceholderAPI.setPlaceholders(player, childValue);
            }
            /* Get permission value from config, used to check if user has permission for this item */
            String childPerm = file.getString(childPath + ".permission");
            if(clickedItem.equals(Util.removeColor(childName))){
                /* Check permission */
                if(!requirePerms || childPerm == null || perms.has(player, childPerm)){
                    /* Add values to a list so we don't need to return multiple things */
                    List<String> returnVals = new ArrayList<>();
                    // Order is fixed for callers: 0 name, 1 value, 2 child key.
                    returnVals.add(childName); //0
                    returnVals.add(childValue); //1
                    returnVals.add(child); //2
                    return returnVals;
                }
                break;
            }

        }
        return null;
    }

    /**
     * Populates GUI based on provided config and paging counters listed below
     *
     * @param file       FileConfiguration
     * @param gui        GUI
     * @param pageNumber Whether to show another page or not
     */
    public static void create(Player player, @NotNull FileConfiguration file, @NotNull GUI gui, int pageNumber){
        /* Begin a Paging Algorithm to allow more than 45 items without cutting the rest off instead of giving them their own page
         * Change the maxItems below to change the default items per page. The last 2 rows are reserved for other stuff.
         * */
        int maxItems = 45; // Some tasks take up the last 2 rows
        int maxCounter = 1; // Limits how many items we actually add as we add items
        // Example: page 1 gives startAt 0, so every child qualifies. Page 2 gives 45, so adding
        // resumes at the 46th child.
        int startAt = (maxItems * pageNumber) - maxItems;
        /* Used to keep track of where we should begin adding items relative to the passed pageNumber */
        int startCounter = 1;
        // Title is "<title>: #<page>" with no category between the colon and "#".
        gui.create(player, colorTitle + file.getString("title") + ": #" + pageNumber, 54);
        Inventory inv = gui.getInventory();
        for(String child : Objects.requireNonNull(file.getConfigurationSection("children")).getKeys(false)){
            if(startCounter > startAt){
                /* A 46th child of this page is not added: the next page button goes in slot 53 */
                if(maxCounter > maxItems){
                    inv.setItem(53, gui.getItemFromConfig(file.getConfigurationSection("navigation.nextPage")));
                    break;
                }
                /* Path to configuration values for permission and other stuff */
                String childPath = "children." + child;
                String childName = Util.removeColor(file.getString(childPath + ".name"));
                List<String> loreList = file.getStringList(childPath + ".lore");
                String childItem = file.getString(childPath + ".item");
                assert childItem != null;
                // An unknown material name makes matchMaterial return null, which throws here.
                ItemStack itemAdding = new ItemStack(Objects.requireNonNull(Material.matchMaterial(childItem)), 1);
                /* Assign that item metadata to a variable so we can modify it */
                ItemMeta itemMeta = itemAdding.getItemMeta();
                assert itemMeta != null;
                /* Temporary list to append this items lore to */
                ArrayList<String> metaLore = new ArrayList<>();
                /* For every lore item in the provided list for this item path */
                for(String lore : loreList){
                    /* Add this color checked line to the temporary array */
                    metaLore.add(Util.color(lore));
                }
                // Lore is colored first, and then "%lowlight%" is replaced with the colored
                // lowlight code.
                metaLore.replaceAll(str -> str.replaceAll("%lowlight%", Util.color(colorLowlight)));
                /* Check if item has a custom model data */
                if(file.getInt(childPath + ".model") > 0){
                    itemMeta.setCustomModelData(file.getInt(childPath + ".model"));
                }
                itemMeta.setDisplayName(Util.color(colorHighlight + childName));
                /* Finally, add our temporary array of strings (metaLore) to the items actual lore */
                itemMeta.setLore(metaLore);
                itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                itemMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
                itemAdding.setItemMeta(itemMeta);
                /* Add the item we just finished assembling to the inventory */
                inv.addItem(itemAdding);
                /* Every item we add to the inventory adds itself to this counter */
                maxCounter++;
            }
            startCounter++;
        }
        /* Populate prev page if page is not the first page */
        if(pageNumber > 1){
            /* The previous page button goes one slot left of the next page button */
            inv.setItem(52, gui.getItemFromConfig(file.getConfigurationSection("navigation.previousPage")));
        }
    }

    /**
     * Creates a GUI based on provided config
     *
     * @param file FileConfiguration
     * @param gui  GUI
     */
    public static void createStatic(@NotNull FileConfiguration file, @NotNull GUI gui, Player player){
        // Size comes from the config's "size" key rather than a fixed 54.
        gui.create(player, colorTitle + file.getString("title"), file.getInt("size"));
        Inventory inv = gui.getInventory();
        for(String child : Objects.requireNonNull(file.getConfigurationSection("children")).getKeys(false)){
            /* Path to configuration values for permission and other stuff */
            String childPath = "children." + child;
            // A child without "slot" gets 0 and lands in the first slot.
            int childSlot = file.getInt(childPath + ".slot");
            inv.setItem(childSlot, gui.getItemFromConfig(file.getConfigurationSection(childPath + ".item")));
        }
    }

    /**
     * Performs specified actions for a given item
     *
     * @param file FileConfiguration
     * @param player Player who clicked on the inventory
     * @param clickedName what item was clicked on
     * @return boolean
     */
    public static boolean InventoryClick(@NotNull FileConfiguration file, Player player, String clickedName){
        boolean itemCloseGUI = false;
        for(String child : Objects.requireNonNull(file.getConfigurationSection("children")).getKeys(false)){
            /* Path to configuration values for permission and other stuff */
            String childPath = "children." + child;
            String itemName = Util.removeColor(file.getString(childPath + ".item.name"));
            // Matches on the colorless "item.name" of each child. Only the first match runs its
            // actions.
            if(clickedName.equals(Util.removeColor(itemName))){
                String itemTellPlayer = file.getString(childPath + ".action.tellPlayer");
                if(itemTellPlayer != null){
                    Methods.playerMessage(player, itemTellPlayer);
                }
                String itemPlayerCommand = file.getString(childPath + ".action.playerCommand");
                if(itemPlayerCommand != null){
                    // The player command runs as written. Only the console command gets "%player%"
                    // replaced.
                    player.performCommand(itemPlayerCommand);
                }
                String itemServerCommand = file.getString(childPath + ".action.serverCommand");
                if(itemServerCommand != null){
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), itemServerCommand.replace("%player%", player.getName()));
                }
                // Returns that child's "action.close", false when unset or when nothing matched.
                itemCloseGUI = file.getBoolean(childPath + ".action.close");
                break;
            }
        }
        return itemCloseGUI;
    }

}
