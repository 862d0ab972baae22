/*
 * Builds menus straight from YAML strings and reads the resulting inventories slot by slot. SHOP
 * exercises GUIConstructor's category list, category pages, paging and clicks, and STATIC
 * exercises GUIUtil's fixed-slot menus. fiftyChildren checks paging in both classes, and the last
 * test covers Cooldown's message and expiry.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.welvivex.util.Cooldown;
import io.welvivex.util.GUI;
import io.welvivex.util.GUIConstructor;
import io.welvivex.util.GUIUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * GUIConstructor, GUIUtil and Cooldown called by other code while the plugin is enabled, on YAML of the test's own.
 */
class MenuHelpersTest extends ServerTest {
    /**
     * tools has three children, two of them behind permissions, and secret needs shop.secret.
     * rainbow is marked gradient and is missing from the first list. items gives the icons for
     * categories and children, plus a reset button whose command uses %command% and %target%.
     */
    static final String SHOP = """
            title: 'Shop'
            categories:
              tools:
                info: {name: 'Tools', lore: ['&7Pick one']}
                children:
                  pick: {name: 'Pickaxe', value: 'pick', permission: 'shop.pick'}
                  axe: {name: 'Axe', value: 'axe', permission: 'shop.axe'}
                  shovel: {name: 'Shovel', value: 'shovel'}
              secret:
                info: {name: 'Secret', permission: 'shop.secret'}
              rainbow:
                info: {name: 'Rainbow', gradient: true}
            items:
              category: {type: CHEST, name: 'x'}
              children: {type: PAPER, name: 'x'}
              reset: {type: BARRIER, name: 'Reset', action: {tellPlayer: 'Reset done', playerCommand: '%command% %target%'}}
            navigation:
              nextPage: {type: ARROW, name: 'Next'}
              previousPage: {type: ARROW, name: 'Previous'}
            """;
    /**
     * Fixed slots in an 18-slot menu: info carries all three action kinds plus close, and shop has
     * no action at all.
     */
    static final String STATIC = """
            title: 'Static'
            size: 18
            children:
              info: {slot: 4, item: {type: BOOK, name: 'Info'}, action: {tellPlayer: '&aInfo!', playerCommand: 'spawn', serverCommand: 'say %player%', close: true}}
              shop: {slot: 13, item: {type: CHEST, name: '&bShop'}}
            """;

    Player steve;

    @BeforeEach
    void start() throws Exception {
        start(true, true, NO_UPDATE_SERVER);
        server.run("join Steve");
        steve = (Player) Bukkit.getOfflinePlayer("Steve");
    }

    /**
     * Parses the text into a fresh configuration that is not tied to any file.
     */
    static YamlConfiguration yaml(String text) throws Exception {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(text);
        return config;
    }

    /**
     * Prints a slot as the item's text with § turned back into &, or as "null" when the slot is
     * empty, so assertions compare plain strings.
     */
    static String at(Inventory inventory, int slot) { return String.valueOf(inventory.getItem(slot)).replace('§', '&'); }

    /**
     * prep binds the menu to a new GUI, the YAML and Steve. setCommand sets the base command that
     * click handling makes Steve run, here /shop.
     */
    GUIConstructor shop(String yaml) throws Exception {
        GUIConstructor menu = new GUIConstructor();
        menu.prep(new GUI(), yaml(yaml), steve);
        menu.setCommand("shop");
        return menu;
    }

    /** Fifty children, in a category named many and in a children section. */
    static String fiftyChildren() {
        // Child n gets the name "Child n" and the value "vn". The children-section copy also names
        // its item type.
        StringBuilder category = new StringBuilder("title: 'Shop'\ncategories:\n  many:\n    info: {name: 'Many'}\n    children:\n");
        StringBuilder children = new StringBuilder("children:\n");
        for (int i = 1; i <= 50; i++) {
            category.append("      c").append(i).append(": {name: 'Child ").append(i).append("', value: 'v").append(i).append("'}\n");
            children.append("  c").append(i).append(": {name: 'Child ").append(i).append("', value: 'v").append(i).append("', item: PAPER}\n");
        }
        return category + "items: {children: {type: PAPER, name: 'x'}}\n" + children
                + "navigation: {nextPage: {type: ARROW, name: 'Next'}, previousPage: {type: ARROW, name: 'Previous'}}\n";
    }

    /**
     * Page one holds children 1 to 45 in slots 0 to 44, with Next at 53. Page two holds 46 to 50
     * in slots 0 to 4, with Previous at 52. So each page shows 45 items and leaves the bottom row
     * to navigation.
     */
    static void assertPaged(Inventory first, Inventory second) {
        assertTrue(at(first, 44).startsWith("PAPER name=&eChild 45"));
        assertEquals("null", at(first, 45));
        assertTrue(at(first, 53).startsWith("ARROW name=&6Next"));
        assertEquals("null", at(first, 52));
        assertTrue(at(second, 0).startsWith("PAPER name=&eChild 46"));
        assertTrue(at(second, 4).startsWith("PAPER name=&eChild 50"));
        assertEquals("null", at(second, 5));
        assertTrue(at(second, 52).startsWith("ARROW name=&6Previous"));
    }

    @Test
    void categoryListShowsTheCategoriesThePlayerMaySee() throws Exception {
        GUIConstructor menu = shop(SHOP);
        // An empty category name at page 0 gives the category list, with only Tools visible to
        // Steve at first.
        Inventory list = menu.show("", 0).getInventory();
        assertEquals("CHEST name=&eTools lore=[&7Pick one] keys={helpmenu:clicked=categories.tools}", at(list, 0));
        assertEquals("null", at(list, 1));
        // The reset item from items.reset sits at slot 48 in the bottom row.
        assertTrue(at(list, 48).startsWith("BARRIER name=&6Reset"));

        steve.grant("shop.secret");
        menu.allowGradient(true);
        // Rainbow only shows up here, after allowGradient(true).
        list = menu.show("", 0).getInventory();
        assertTrue(at(list, 1).startsWith("CHEST name=&eSecret"));
        assertTrue(at(list, 2).startsWith("CHEST name=&eRainbow"));
    }

    @Test
    void categoryAndChildrenPagesHoldFortyFiveItems() throws Exception {
        GUIConstructor menu = shop(fiftyChildren());
        Inventory first = menu.show("many", 1).getInventory();
        assertPaged(first, menu.show("many", 2).getInventory());

        YamlConfiguration file = yaml(fiftyChildren());
        GUI firstGui = new GUI();
        GUI secondGui = new GUI();
        // GUIUtil.create fills the given GUI for one page number and gives the same layout as
        // GUIConstructor.
        GUIUtil.create(steve, file, firstGui, 1);
        GUIUtil.create(steve, file, secondGui, 2);
        assertPaged(firstGui.getInventory(), secondGui.getInventory());
    }

    @Test
    void childrenFollowThePlayersPermissions() throws Exception {
        steve.grant("shop.pick");
        GUIConstructor menu = shop(SHOP);
        Inventory tools = menu.show("tools", 1).getInventory();
        // A child whose permission Steve holds glows, and one he lacks still shows, only without
        // glow.
        assertEquals("PAPER name=&ePickaxe glow keys={helpmenu:clicked=categories.tools.children.pick}", at(tools, 0));
        assertEquals("PAPER name=&eAxe keys={helpmenu:clicked=categories.tools.children.axe}", at(tools, 1));

        // owned lists only the children whose permission Steve holds; shovel, which has none, is
        // left out.
        Inventory owned = menu.show("owned", 1).getInventory();
        assertTrue(at(owned, 0).startsWith("PAPER name=&ePickaxe"));
        assertEquals("null", at(owned, 1));

        // A category Steve may not see falls back to the category list.
        assertTrue(at(menu.show("secret", 1).getInventory(), 0).startsWith("CHEST name=&eTools"));

        // The match ignores colour codes and gives five strings ending with the category and the
        // child's path. By default it skips children Steve lacks permission for, and passing false
        // drops that check.
        assertEquals(List.of("Pickaxe", "pick", "pick", "tools", "categories.tools.children.pick"), menu.findClicked("&ePickaxe"));
        assertNull(menu.findClicked("Axe"));
        assertEquals("axe", menu.findClicked("Axe", false).get(1));
        assertEquals("shovel", menu.findClicked("Shovel").get(1));
    }

    @Test
    void clicksRunTheNavigationCategoryAndResetCommands() throws Exception {
        GUIConstructor menu = shop(SHOP);
        menu.show("tools", 2);
        // Navigation clicks return null and make Steve run the base command with the category and
        // the page one higher or lower, here from page 2.
        assertNull(menu.handleClickEvent("navigation.nextPage"));
        assertTrue(server.output.contains("Steve issued server command: /shop tools 3"));
        menu.handleClickEvent("navigation.previousPage");
        assertTrue(server.output.contains("Steve issued server command: /shop tools 1"));
        // A child click runs nothing and returns the path of the child's value key.
        assertEquals("categories.tools.children.pick.value", menu.handleClickEvent("categories.tools.children.pick"));

        menu.show("", 0);
        // On the category list, clicking a category runs /shop tools, and home runs /shop alone.
        assertNull(menu.handleClickEvent("categories.tools"));
        assertTrue(server.output.contains("Steve issued server command: /shop tools"));
        menu.handleClickEvent("navigation.home");
        assertTrue(server.output.contains("Steve issued server command: /shop"));

        // doReset sends tellPlayer and runs playerCommand with %command% as shop and %target% as
        // Steve. It gives false for a path without that action.
        assertTrue(menu.doReset("items.reset"));
        assertTrue(server.output.contains("[to Steve] Reset done"));
        assertTrue(server.output.contains("Steve issued server command: /shop Steve"));
        assertFalse(menu.doReset("categories.tools"));
    }

    @Test
    void guiUtilPlacesStaticChildrenAndRunsTheClickedChildsActions() throws Exception {
        YamlConfiguration file = yaml(STATIC);
        GUI gui = new GUI();
        GUIUtil.createStatic(file, gui, steve);
        // size sets the inventory size. Item names get &6 ahead of their own codes, as &6&bShop
        // shows.
        assertEquals(18, gui.getInventory().getSize());
        assertTrue(at(gui.getInventory(), 4).startsWith("BOOK name=&6Info"));
        assertTrue(at(gui.getInventory(), 13).startsWith("CHEST name=&6&bShop"));

        // InventoryClick matches on the plain name. info runs all its actions and gives true,
        // while shop has none and gives false.
        assertTrue(GUIUtil.InventoryClick(file, steve, "Info"));
        assertTrue(server.output.containsAll(List.of("[to Steve] &aInfo!", "Steve issued server command: /spawn", "CONSOLE issued server command: /say Steve")));
        assertFalse(GUIUtil.InventoryClick(file, steve, "Shop"));

        YamlConfiguration children = yaml("children: {free: {name: 'Free', value: 'f'}, paid: {name: 'Paid', value: 'p', permission: 'shop.paid'}}");
        // GUIUtil.findClicked gives name, value and key. Its last argument switches the permission
        // check on, as in GUIConstructor.
        assertEquals(List.of("Free", "f", "free"), GUIUtil.findClicked(children, steve, "&eFree", true));
        assertNull(GUIUtil.findClicked(children, steve, "Paid", true));
        assertEquals("p", GUIUtil.findClicked(children, steve, "Paid", false).get(1));
    }

    @Test
    void cooldownMessagesTheSecondsLeftUntilItExpires() throws Exception {
        Cooldown cooldown = new Cooldown();
        YamlConfiguration fiveSeconds = yaml("settings: {cooldown: 5}");
        // Steve has no entry yet, so nothing blocks.
        assertFalse(cooldown.get(fiveSeconds, "[Shop] ", steve));

        cooldown.add(steve);
        assertTrue(cooldown.get(fiveSeconds, "[Shop] ", steve));
        // Right after add, the message shows the seconds left. The pattern accepts 4 or 5 since
        // time passes between the calls.
        assertTrue(server.output.get(server.output.size() - 1).matches("\\[to Steve] \\[Shop] &7Please wait &e[45] &7seconds\\."));

        // With a 0-second setting the entry counts as expired and is dropped, so the 5-second
        // check that follows no longer blocks either.
        assertFalse(cooldown.get(yaml("settings: {cooldown: 0}"), "", steve));
        assertFalse(cooldown.get(fiveSeconds, "", steve));
    }
}
