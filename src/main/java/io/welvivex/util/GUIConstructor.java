package io.welvivex.util;

import io.welvivex.HelpMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds one menu for one player: call prep, then setCommand, before show or any click handling.
 * Titles carry the category and page so that later clicks can read them back.
 */
public class GUIConstructor{

    private static final HelpMenu instance = HelpMenu.getInstance();
    private static final Permission perms = HelpMenu.getPermissions();
    /**
     * Fetched once when the class is initialized and shared by every instance. The three color
     * strings below are read from it at construction.
     */
    static final FileConfiguration fileConfig = ConfigFile.get(ConfigFile.Files.CONFIG);
    private Inventory inv;
    private Player player;
    private GUI gui;
    private FileConfiguration file;
    private boolean allowGradients = false;
    String guiCustomTitle;
    String colorTitle = fileConfig.getString("colors.title");
    String colorHighlight = fileConfig.getString("colors.highlight");
    String colorLowlight = fileConfig.getString("colors.lowlight");
    /**
     * Base command rerun by clicks. It must be set before handleClickEvent, doNavigation or
     * doReset, because those split or replace with it and a null here throws.
     */
    String thisCommand;

    /**
     * Prepare the config file, the GUI itself, and the player/user we will create the GUI for
     *
     * @param gui GUI to use
     * @param file FileConfiguration to use
     * @param player Player/user to create the GUI for
     */
    public void prep(GUI gui, FileConfiguration file, Player player){
        this.gui = gui;
        this.file = file;
        this.player = player;
    }

    /**
     * Create the GUI (either list of categories or list of items in a category)
     * The default empty category will create the category list
     *
     * @param category Category key to show contents of
     * @param pageNumber Whether to show another page or not
     * @return Returns the GUI
     */
    public GUI show(String category, Integer pageNumber){
        /* if pageNumber is 0, just default to 1 */
        if(pageNumber == 0){
            // Only 0 is mapped to page 1. A null pageNumber throws when it is unboxed for this
            // comparison.
            pageNumber = 1;
        }
        // An empty category key means the top-level category list. It has no ": ... #page" suffix,
        // so getCategory reads it back as "" and getPageNumber as 1.
        if(category.isEmpty()){
            return loadCategoryList();
        }else{
            return loadCategory(category, pageNumber);
        }
    }

    /**
     * Set the command string. This is required to do any clicking in GUI
     *
     * @param command The command without any target arguments
     */
    public void setCommand(String command){
        thisCommand = command;
    }

    /**
     * Loads a list of categories
     * Accesses GUI configuration file for categories in the "categories" section
     *
     * @return Returns the GUI
     */
    private GUI loadCategoryList(){
        String guiTitle = file.getString("title");
        /* Replace the %title% placeholder with a given title */
        if(guiCustomTitle != null){
            // The custom title is inserted lowercased. getCategory and getPageNumber rebuild the
            // title the same way, so the two must stay in step.
            guiTitle = guiTitle.replace("%title%", guiCustomTitle.toLowerCase());
        }
        gui.create(player, colorTitle + guiTitle, 54);
        inv = gui.getInventory();
        // A missing "categories" section throws NullPointerException here instead of showing an
        // empty menu.
        for(String category : Objects.requireNonNull(file.getConfigurationSection("categories")).getKeys(false)){
            String categoryName = file.getString("categories." + category + ".info.name");
            String categoryPerm = file.getString("categories." + category + ".info.permission");
            boolean isGradient = file.getBoolean("categories." + category + ".info.gradient");
            List<String> loreList = file.getStringList("categories." + category + ".info.lore");
            /* If gradients are not allowed, skip item if it is one */
            if(isGradient && !allowGradients){
                continue;
            }
            /* Check permission */
            if(categoryPerm == null || perms.has(player, categoryPerm)){
                // Each category gets its own copy of the configured template, so editing the meta
                // does not change the template.
                ItemStack itemAdding = new ItemStack(gui.getItemFromConfig(file.getConfigurationSection("items.category")));
                /* Assign that item metadata to a variable so we can modify it */
                ItemMeta itemMeta = itemAdding.getItemMeta();
                assert itemMeta != null;
                /* Temporary list to append this items lore to */
                ArrayList<String> metaLore = new ArrayList<>();
                /* For every lore item in the provided list for this item's path */
                for(String lore : loreList){
                    /* Add this color checked line to the temporary array */
                    metaLore.add(Util.color(lore));
                }
                /* Add our status values to the item */
                NamespacedKey key = new NamespacedKey(HelpMenu.getInstance(), "clicked");
                // The stored "categories.<key>" path is what findClickedCategory later resolves by
                // appending ".info".
                itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "categories." + category);
                itemMeta.setDisplayName(Util.color(colorHighlight + categoryName));
                /* Finally, add our temporary array of strings to the items actual lore */
                itemMeta.setLore(metaLore);
                itemAdding.setItemMeta(itemMeta);
                /* Add the item we just finished assembling to the inventory */
                inv.addItem(itemAdding);
            }
        }
        /* Add a reset item if configured */
        ConfigurationSection itemReset = file.getConfigurationSection("items.reset");
        if(itemReset != null){
            // The reset button sits six slots from the end. With an invSize of 54 that is slot 48.
            inv.setItem(gui.invSize - 6, gui.getItemFromConfig(itemReset));
        }
        return gui;
    }

    /**
     * The custom title to use for the %title% item key in the configuration file
     *
     * @param title String to use when replacing the %title% placeholder
     */
    public void setCustomTitle(String title){
        guiCustomTitle = title;
    }

    /**
     * Get the custom title to use for the %title% item key in the config file
     *
     * @return String
     */
    public String getCustomTitle(){
        return guiCustomTitle;
    }

    /**
     * Sets whether gradient items are allowed or not
     *
     * @param allowed Whether or not to allow gradients
     */
    public void allowGradient(boolean allowed){
        allowGradients = allowed;
    }

    /**
     * Returns the currently viewing category name for the given player instance
     *
     * @return String
     */
    public String getCategory(){
        /* Add the actual menu title as defined in the configuration file to the Inventory title */
        String pagedTitle = file.getString("title") + ": ";
        /* Replace the %title% placeholder with a given title */
        if(guiCustomTitle != null){
            pagedTitle = pagedTitle.replace("%title%", guiCustomTitle.toLowerCase());
        }
        assert pagedTitle != null;
        // Colors are stripped so the title matches pagedTitle, which has no color prefix. Example:
        // "Help: rules #2" gives category "rules".
        String guiTitle = ChatColor.stripColor(gui.invTitle);
        /* Assume an empty category as inventory title does not have text after "pagedTile" */
        String category = "";
        /* If assumption was wrong, let's proceed with getting the real category for this player instance */
        if(guiTitle.contains(pagedTitle) && guiTitle.contains("#")){
            /* Get the category from the string position starting at inventory title + ": " and up to the page number */
            category = guiTitle.substring(pagedTitle.length(), guiTitle.indexOf("#")).trim();
        }
        return category;
    }

    /**
     * Returns the currently viewing page number for the given player instance
     * Always at least 1
     *
     * @return Integer
     */
    public int getPageNumber(){
        /* Add the actual menu title as defined in the configuration file to the Inventory title */
        String pagedTitle = file.getString("title") + ": ";
        /* Replace the %title% placeholder with a given title */
        if(guiCustomTitle != null){
            pagedTitle = pagedTitle.replace("%title%", guiCustomTitle.toLowerCase());
        }
        /* Get the uncolored inventory title back so we can perform further operations on it */
        String guiTitle = ChatColor.stripColor(gui.invTitle);
        /* Assume this is the first page if it's not modified below */
        int pageNumber = 1;
        assert pagedTitle != null;
        /* If assumption of pageNumber 1 was wrong, let's proceed with getting the real page number for this player instance */
        if(guiTitle.contains(pagedTitle) && guiTitle.contains("#")){
            /* Get the page number from the string position starting at "#" */
            pageNumber = Integer.parseInt(guiTitle.substring(guiTitle.indexOf("#") + 1).trim());
        }
        return pageNumber;
    }

    /**
     * Gets clicked category key to be used for a command
     *
     * @param clickedItem Clicked key
     * @return String
     */
    public String findClickedCategory(String clickedItem){
        // A clicked path counts as a category only when it has an ".info" subsection. Example:
        // "categories.rules" needs "categories.rules.info".
        ConfigurationSection category = file.getConfigurationSection(clickedItem + ".info");
        /* If this item is not a category, return null */
        if(category == null){
            return null;
        }
        /* Specially split the item path at any dots and get only the last one in order to use this as a command */
        String[] categoryKeyList = clickedItem.split("\\.");
        return categoryKeyList.length > 0 ? categoryKeyList[categoryKeyList.length - 1] : categoryKeyList[0];
    }

    /**
     * Accesses GUI configuration file for items belonging to a category in the "categories.example.children" section
     * Requires the player to have the item's permission
     *
     * @param clickedItem Clicked key
     * @return List
     */
    public List<String> findClicked(String clickedItem){
        return findClicked(clickedItem, true);
    }

    /**
     * Accesses GUI configuration file for items belonging to a category in the "categories.CATEGORY.children" section
     *
     * @param clickedItem Clicked key
     * @return List
     */
    public List<String> findClicked(String clickedItem, boolean requirePerms){
        /* Check if clicked item is actually an item, if not just return (we cannot do anything) */
        if(clickedItem.length() < 1){
            // An empty name cannot match any child, so it returns null before the config is
            // walked.
            return null;
        }
        clickedItem = Util.removeColor(clickedItem);
        // Children are matched by display name with colors removed, after placeholders are
        // applied. The first child whose name matches decides the result. If that child fails the
        // permission check, the result is null and later children are not tried.
        for(String category : Objects.requireNonNull(file.getConfigurationSection("categories")).getKeys(false)){
            Object childCheck = file.getConfigurationSection("categories." + category + ".children");
            /* Ignore categories that have no items */
            if(childCheck == null){
                continue;
            }
            for(String child : Objects.requireNonNull(file.getConfigurationSection("categories." + category + ".children")).getKeys(false)){
                /* Path to item configuration values for permission and others */
                String childPath = "categories." + category + ".children." + child;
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
                /* Get permission value from config, used to check if user has permission for this item & category */
                String childPerm = file.getString(childPath + ".permission");
                if(clickedItem.equals(Util.removeColor(childName))){
                    /* Check permission */
                    if(!requirePerms || childPerm == null || perms.has(player, childPerm)){
                        /* Adds values to a list so we don't have to return multiple things */
                        List<String> returnVals = new ArrayList<>();
                        returnVals.add(childName);
                        returnVals.add(childValue);
                        returnVals.add(child);
                        returnVals.add(category);
                        returnVals.add(childPath);
                        return returnVals;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Extra announcement lore lines for an item (currently always empty)
     *
     * @param childPath This is the children item path
     * @return ArrayList
     */
    private ArrayList<String> loadCategoryItemAnnouncer(String childPath){
        return new ArrayList<>();
    }

    /**
     * Sets information for and also displays items belonging to a category
     *
     * @param inv           Inventory to show items in
     * @param childItem     Children item data
     * @param childPath     This is the children item path
     */
    private void loadCategoryItem(Inventory inv, ItemStack childItem, String childPath){
        /* Work on a copy, so one child's glow does not stay on the template for the next child */
        childItem = new ItemStack(childItem);
        /* Get the items name from config so we can set meta to it */
        String childName = file.getString(childPath + ".name");
        /* If name was null try to get value instead as it contains all values */
        if(childName == null){
            childName = file.getString(childPath + ".value");
        }
        assert childName != null;
        // Unlike the category permission, this permission does not hide the item; holding it only
        // adds the enchantment glow.
        String childPerm = file.getString(childPath + ".permission");
        /* List of lores from config so we can add this to meta */
        List<String> childLore = file.getStringList(childPath + ".lore");
        /* Assign that item metadata to a variable so we can modify it */
        ItemMeta itemMeta = childItem.getItemMeta();
        assert itemMeta != null;
        /* Temporary list to append this items lore to */
        ArrayList<String> metaLore = new ArrayList<>();
        /* For every lore item in the provided list for this item's path */
        for(String lore : childLore){
            /* Add this color checked line to the temporary array */
            metaLore.add(Util.color(lore));
        }
        /* Add color-checked announcement text to the lore (empty if no announcer) */
        for(String loreAnnouncer : loadCategoryItemAnnouncer(childPath)){
            /* Add this color checked line to the temporary array */
            metaLore.add(Util.color(loreAnnouncer));
        }
        /* Add color-checked footer lore from config */
        for(String loreFooter : fileConfig.getStringList("lore.footer")){
            /* Add this color checked line to the temporary array */
            metaLore.add(Util.color(colorLowlight + loreFooter));
        }
        /* Add enchantment glow if user has specific permission for this item */
        if(childPerm != null && perms.has(player, childPerm)){
            itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }
        /* Add our status values to the item */
        NamespacedKey key = new NamespacedKey(HelpMenu.getInstance(), "clicked");
        // Stores the full child path under "clicked". handleClickEvent turns this into
        // "<path>.value" when the item is neither navigation nor a category.
        itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, childPath);
        itemMeta.setDisplayName(Util.color(colorHighlight + childName));
        /* Finally, add our temporary array of strings to the items actual lore */
        itemMeta.setLore(metaLore);
        childItem.setItemMeta(itemMeta);
        /* Add the item we just finished assembling to the inventory */
        inv.addItem(childItem);
    }

    /**
     * Populates GUI with items in specified category
     *
     * @param category Category we are viewing items in
     * @param pageNumber Whether to show another page or not
     * @return Returns the GUI
     */
    private GUI loadCategory(String category, Integer pageNumber){
        /* Add the actual menu title as defined in the configuration file to the Inventory title */
        String pagedTitle = file.getString("title") + ": ";
        /* Replace the %title% placeholder with a given title */
        if(guiCustomTitle != null){
            pagedTitle = pagedTitle.replace("%title%", guiCustomTitle.toLowerCase());
        }
        /* Create the GUI and its items based on the resulting category configuration */
        gui.create(player, colorTitle + pagedTitle + category + " #" + pageNumber, 54);
        /* Get the Inventory from the GUI */
        inv = gui.getInventory();
        /* Begin a Paging Algorithm to allow more than 45 items without cutting the rest off instead of giving them their own page
         * Change the maxItems below to change the default items per page. The last 2 rows are usually reserved for other stuff.
         * */
        int maxItems = 45;
        /* Limits how many items we actually add as we add items */
        int maxCounter = 1;
        /* Amount of items to start at */
        int startAt = (maxItems * pageNumber) - maxItems;
        /* Used to keep track of where we should begin adding items relative to the passed pageNumber  */
        int startCounter = 1;
        /* Use the items configuration section in config */
        ItemStack childItem = gui.getItemFromConfig(file.getConfigurationSection("items.children"));
        // "owned" is a reserved key. It lists every child across all categories that the player
        // holds the permission for.
        if(category.equals("owned")){
            /* Get the configuration file for this category */
            ConfigurationSection categoryItems = file.getConfigurationSection("categories");
            if(categoryItems == null){
                return gui;
            }
            /* For each category, split on children */
            for(String loopedCategory : categoryItems.getKeys(false)){
                ConfigurationSection categoryChildren = file.getConfigurationSection("categories." + loopedCategory + ".children");
                if(categoryChildren == null){
                    continue;
                }
                /* Get the configuration file for children of this category */
                for(String loopedItem : categoryChildren.getKeys(false)){
                    /* Create a path to this item so we can use it */
                    String loopedPath = "categories." + loopedCategory + ".children." + loopedItem;
                    String loopedItemPermission = file.getString(loopedPath + ".permission");
                    /* Check permission for looped item */
                    if(loopedItemPermission != null && perms.has(player, loopedItemPermission)){
                        /* Add a reset item if configured */
                        ConfigurationSection itemReset = file.getConfigurationSection("items.reset");
                        if(itemReset != null){
                            inv.setItem(gui.invSize - 6, gui.getItemFromConfig(itemReset));
                        }
                        /* Every item we add to the inventory adds itself to this counter */
                        if(startCounter > startAt){
                            // The check runs before adding, so a 46th item of this page is not
                            // added: it places the next-page button in slot 53 instead.
                            if(maxCounter > maxItems){
                                /* The next page button goes in slot 53 */
                                inv.setItem(53, gui.getItemFromConfig(file.getConfigurationSection("navigation.nextPage")));
                                // This break leaves only the loop over the current category's
                                // children; the outer category loop continues.
                                break;
                            }
                            loadCategoryItem(inv, childItem, loopedPath);
                            maxCounter++;
                        }
                        startCounter++;
                    }
                }
            }
        }else{
            String categoryPermission = file.getString("categories." + category + ".info.permission");
            /* Redirect to category list if current category.info.permission fails */
            if(categoryPermission != null && !perms.has(player, categoryPermission)){
                // A player without the category permission is sent back to the category list
                // instead of seeing its items.
                return loadCategoryList();
            }
            /* Get the configuration file for this category */
            ConfigurationSection categoryItems = file.getConfigurationSection("categories." + category + ".children");
            if(categoryItems == null){
                // A category without "children" still shows an empty page with its title.
                return gui;
            }
            /* For every item in this category, add them into the inventory */
            for(String item : categoryItems.getKeys(false)){
                /* Create a path to this item so we can use it */
                String childPath = "categories." + category + ".children." + item;
                /* Add a reset item if configured */
                ConfigurationSection itemReset = file.getConfigurationSection("items.reset");
                if(itemReset != null){
                    inv.setItem(gui.invSize - 6, gui.getItemFromConfig(itemReset));
                }
                /* Every item we add to the inventory adds itself to this counter */
                if(startCounter > startAt){
                    if(maxCounter > maxItems){
                        /* The next page button goes in slot 53 */
                        inv.setItem(53, gui.getItemFromConfig(file.getConfigurationSection("navigation.nextPage")));
                        break;
                    }
                    loadCategoryItem(inv, childItem, childPath);
                    maxCounter++;
                }
                startCounter++;
            }
        }
        /* Populate prev page if page is not the first page */
        if(pageNumber > 1){
            /* The previous page button goes one slot left of the next page button */
            inv.setItem(52, gui.getItemFromConfig(file.getConfigurationSection("navigation.previousPage")));
        }
        return gui;
    }

    /**
     * Joins command arguments with spaces into a single command string
     *
     * @param args Each command argument
     * @return String
     */
    public String spaceCommandString(String... args){
        // Example: ("help", "rules", "2") gives "help rules 2". A null argument is joined as
        // "null".
        return String.join(" ", args);
    }

    /**
     * Handles click events: navigation and category clicks run commands
     * Otherwise returns the value path of the clicked item
     *
     * @param clickedKeyPath Clicked key/value path
     * @return String
     */
    public String handleClickEvent(String clickedKeyPath){
        // Navigation is checked first, so any path starting with "navigation" is consumed before
        // category lookup.
        boolean didNavigation = doNavigation(player, clickedKeyPath);
        if(didNavigation){
            return null;
        }else{
            String category = findClickedCategory(clickedKeyPath);
            if(category != null){
                // Opens the category by rerunning the base command with the lowercased category
                // key.
                player.performCommand(spaceCommandString(thisCommand, category.toLowerCase()));
                return null;
            }else{
                // Returned for the caller to read the item's configured value.
                return clickedKeyPath + ".value";
            }
        }
    }

    /**
     * Special button to reset/reload categories
     *
     * @param clickedKeyPath Clicked key/value path
     * @return Boolean
     */
    public boolean doReset(String clickedKeyPath){
        // Any path starting with "items.reset" counts, including nested keys under it.
        if(clickedKeyPath.startsWith("items.reset")){
            String itemTellPlayer = file.getString(clickedKeyPath + ".action.tellPlayer");
            if(itemTellPlayer != null){
                // Actions run in fixed order: message, then player command, then console command.
                // Each is optional.
                Methods.playerMessage(player, itemTellPlayer);
            }
            String itemPlayerCommand = file.getString(clickedKeyPath + ".action.playerCommand");
            if(itemPlayerCommand != null){
                player.performCommand(parseCommand(itemPlayerCommand));
            }
            String itemServerCommand = file.getString(clickedKeyPath + ".action.serverCommand");
            if(itemServerCommand != null){
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parseCommand(itemServerCommand));
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Replaces placeholder variables for a command with the correct values
     *
     * @param command Command with possible variables to replace
     * @return String
     */
    private String parseCommand(String command){
        // Example: with player "Steve" and thisCommand "help", "%command% %target%" becomes "help
        // Steve".
        command = command.replace("%target%", player.getName());
        command = command.replace("%command%", thisCommand);
        return command;
    }

    /**
     * Handles navigation in-GUI such as next page, previous page, and home button
     *
     * @param player Player who is navigating
     * @param clickedKeyPath Clicked key path
     * @return Boolean
     */
    public boolean doNavigation(Player player, String clickedKeyPath){
        /* Get the categoryName name they are currently looking at */
        String categoryName = getCategory();
        /* Gets the current page they are on */
        int pageNumber = getPageNumber();
        /* Get just the item key */
        String[] clickedKeyList = clickedKeyPath.split("\\.");
        // The last path segment selects the action. Example: "navigation.nextPage" gives
        // "nextPage".
        String navigationKey = clickedKeyList.length > 0 ? clickedKeyList[clickedKeyList.length - 1] : clickedKeyList[0];
        /* Parse the command to not have add-ons as we need the command without the add-ons to perform an action */
        String baseCommand = thisCommand.split(" ")[0];
        /* Use the items configuration section in config */
        if(clickedKeyPath.startsWith("navigation")){
            switch(navigationKey){
                /* Items in the navigation section can redirect us to use an actual logical method to perform that operation */
                case "previousPage" -> {
                    // No lower bound here. Page 1 only lacks the previous button because
                    // loadCategory places it only when pageNumber > 1.
                    pageNumber--;
                    player.performCommand(spaceCommandString(thisCommand, categoryName, "" + pageNumber));
                }
                case "nextPage" -> {
                    pageNumber++;
                    player.performCommand(spaceCommandString(thisCommand, categoryName, "" + pageNumber));
                }
                case "home" -> {
                    /* If categoryName is reset, then the raw base command will bring us to the main menu */
                    if(categoryName.isEmpty()){
                        player.performCommand(baseCommand);
                    }else{
                        player.performCommand(thisCommand);
                    }
                }
            }
            // Any "navigation" path returns true even when the key is unknown, so no other click
            // handling runs for it.
            return true;
        }else{
            return false;
        }
    }

}
