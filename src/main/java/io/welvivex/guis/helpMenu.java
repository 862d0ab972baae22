/*
 * Builds a help page inventory from a page section of the help config and acts on clicks in it.
 * The constructor picks the named page, or falls back to the default help file, and places each
 * child's item in its configured slot. openGUI then draws navigation and filler, opens the view
 * and registers this menu with GUITracker. onInventoryClick turns an item's stored config path
 * into its action section and runs it.
 */
package io.welvivex.guis;

import io.welvivex.util.ConfigFile;
import io.welvivex.util.GUI;
import io.welvivex.util.GUIConstructor;
import io.welvivex.util.GUITracker;
import io.welvivex.util.Methods;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class helpMenu extends GUI {
    /**
     * Static, so every helpMenu instance builds into and opens this one GUI object, and each new
     * menu's create replaces the inventory the previous one made.
     */
    private static final GUI gui = new GUI();
    private final Player player;
    /**
     * The page this menu was built from; its clicks are looked up here.
     */
    private FileConfiguration helpConfig = ConfigFile.get(ConfigFile.Files.HELP);
    static final FileConfiguration guiConfig = ConfigFile.get(ConfigFile.Files.GUI);
    private final GUIConstructor construct = new GUIConstructor();
    String colorTitle = guiConfig.getString("colors.title");
    String colorHighlight = guiConfig.getString("colors.highlight");
    String colorLowlight = guiConfig.getString("colors.lowlight");

    /**
     * Expects the constructor to have created the inventory already; addNav decides whether the
     * bottom navigation row is drawn before the view opens.
     */
    public void openGUI(boolean addNav) {
        gui.openInventory(player,addNav);
        construct.setCommand("help");
        GUITracker.track(player, this);
    }

    public helpMenu(Player p,String pageName) {
        // An unknown page name silently shows the default help page instead.
        if (ConfigFile.hasGUIPage(pageName)) {
            helpConfig = ConfigFile.getGUIPage(pageName);
        } else {
            helpConfig = ConfigFile.get(ConfigFile.Files.HELP);
        }
        construct.prep(gui, helpConfig, p);
        player = p;
        gui.create(p, colorTitle + helpConfig.getString("info.title"), helpConfig.getInt("info.size"));
        inv = gui.getInventory();
        // Each child item is tagged with its own config path, e.g. children.faq.item, which later
        // comes back as clickedKey.
        for (String loopedItem : helpConfig.getConfigurationSection("children").getKeys(false)) {
            ItemStack itemAdding = gui.getItemFromConfig(helpConfig.getConfigurationSection("children."+loopedItem+".item"));
            inv.setItem(helpConfig.getInt("children."+loopedItem+".slot"), itemAdding);
        }
    }

    public void onInventoryClick(InventoryClickEvent e, Player player, String clickedKey) {
        if (clickedKey.startsWith("navigation")) {
            String[] clickedKeyList = clickedKey.split("\\.");
            // For navigation.home the last segment is home; any other navigation key falls through
            // to the page lookup below.
            String navigationKey = clickedKeyList.length > 0 ? clickedKeyList[clickedKeyList.length - 1] : clickedKeyList[0];
            switch (navigationKey) {
                case "home": {
                    player.performCommand("help");
                    return;
                }
            }
        }
        // Keys with no section in this page stop here, which covers navigation keys other than
        // home.
        ConfigurationSection itemFromConfig = helpConfig.getConfigurationSection(clickedKey);
        if (itemFromConfig == null) {
            return;
        }
        // Example: children.faq.item becomes children.faq.action; a key not ending in .item is
        // used unchanged.
        String actionLookup = clickedKey.replaceFirst("\\.item$",".action");
        String itemTellPlayer = helpConfig.getString(actionLookup+".tellPlayer");
        if (itemTellPlayer != null) {
            Methods.playerMessage(player,itemTellPlayer);
        }
        String itemPlayerCommand = helpConfig.getString(actionLookup+".playerCommand");
        if (itemPlayerCommand != null) {
            player.performCommand(itemPlayerCommand);
        }
        String itemServerCommand = helpConfig.getString(actionLookup+".serverCommand");
        if (itemServerCommand != null) {
            // %player% is swapped for the clicker's name before the console runs the command.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(),itemServerCommand.replace("%player%",player.getName()));
        }
        // getBoolean gives false when close is absent, so the menu stays open by default; any
        // message and commands have already run by now.
        boolean itemCloseGUI = helpConfig.getBoolean(actionLookup+".close");
        if (itemCloseGUI) {
            e.getView().close();
        }
    }
}
