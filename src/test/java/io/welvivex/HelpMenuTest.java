/*
 * Each test writes DEFAULT_PAGE as pages/default.yml and STAFF_PAGE as pages/staff.yml, starts the
 * server and joins Steve. It then drives the server by console lines: as runs a command for a
 * player, view prints the open inventory, click and close act on that inventory, perm and op grant
 * rights, and tab lists completions.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /help, /help open, /help topic, clicks, close and tab completion, with a default page and a staff page of the test's own.
 */
class HelpMenuTest extends ServerTest {
    /**
     * The three actions cover a message that then closes the menu, a command the player runs, and
     * a console command with %player% filled in.
     */
    static final String DEFAULT_PAGE = """
            info: {title: 'Main', size: 9}
            children:
              tell: {slot: 1, item: {type: PAPER, name: 'Tell'}, action: {tellPlayer: '&aHello', close: true}}
              run: {slot: 2, item: {type: BOOK, name: 'Run'}, action: {playerCommand: 'help open staff'}}
              console: {slot: 3, item: {type: CHEST, name: 'Console'}, action: {serverCommand: 'say %player% clicked'}}
            """;
    /**
     * messages.noaccess is what a player without helpmenu.staff is told. The second row of the 18
     * slots takes the navigation bar checked below.
     */
    static final String STAFF_PAGE = """
            info: {title: 'Staff', size: 18, permission: 'helpmenu.staff'}
            messages: {noaccess: '&cStaff only'}
            children:
              duty: {slot: 2, item: {type: BOOK, name: 'Duty'}}
            """;

    @BeforeEach
    void start() throws Exception {
        // With pages/default.yml present, plain /help opens this page, titled Main, instead of the
        // shipped Help menu.
        start(true, true, NO_UPDATE_SERVER, "pages/default.yml", DEFAULT_PAGE, "pages/staff.yml", STAFF_PAGE);
        server.run("join Steve");
    }

    @Test
    void mainPageAndPagesWithPermissionAndNavigation() {
        server.run("as Steve help");
        List<String> main = server.run("view Steve");
        assertEquals("&6Main (9 slots)", main.get(0));
        assertEquals("1: PAPER name=&6Tell keys={helpmenu:clicked=children.tell.item}", main.get(2));
        assertEquals("8: GRAY_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=filler}", main.get(9));

        server.run("close Steve");
        // The page's own noaccess message is sent, and nothing opens.
        assertTrue(server.run("as Steve help open staff").contains("[to Steve] &cStaff only"));
        assertEquals(List.of("Steve has no inventory open"), server.run("view Steve"));

        server.run("perm Steve helpmenu.staff");
        server.run("as Steve help open STAFF");
        List<String> staff = server.run("view Steve");
        assertEquals("&6Staff (18 slots)", staff.get(0));
        assertTrue(staff.contains("2: BOOK name=&6Duty keys={helpmenu:clicked=children.duty.item}"));
        // Slots 9 to 17 form the navigation row: home at 10 between highlight panes and black
        // filler elsewhere. Slot 8 keeps the page's gray filler.
        assertTrue(staff.contains("9: YELLOW_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=navigation.highlight}"));
        assertTrue(staff.contains("10: OAK_DOOR name=&6Home lore=[&7Back to the main page] keys={helpmenu:clicked=navigation.home}"));
        assertTrue(staff.contains("11: YELLOW_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=navigation.highlight}"));
        assertTrue(staff.contains("17: BLACK_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=navigation.filler}"));
        assertTrue(staff.contains("8: GRAY_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=filler}"));

        // An unknown page name opens the main page rather than failing.
        server.run("as Steve help open nothing");
        assertEquals("&6Main (9 slots)", server.run("view Steve").get(0));
    }

    @Test
    void aTopicGoesToTheServersHelp() {
        // Any word other than open goes to the server's help as /? followed by that word.
        assertTrue(server.run("as Steve help rules").contains("Steve issued server command: /? rules"));
    }

    @Test
    void clicksAreCancelledAndRunTheItemsActions() {
        server.run("as Steve help");
        server.run("op Alex");
        server.run("as Alex help open staff"); // Steve's clicks still run his own page's actions
        // Slot 0 is filler, so the click is cancelled and nothing runs.
        assertEquals(List.of("Steve clicked slot 0 (cancelled)"), server.run("click Steve 0"));
        assertTrue(server.run("click Steve 2").contains("Steve issued server command: /help open staff"));
        assertTrue(server.run("click Steve 3").contains("CONSOLE issued server command: /say Steve clicked"));
        // The message arrives before the click line, and close: true leaves no inventory open.
        assertEquals(List.of("[to Steve] &aHello", "Steve clicked slot 1 (cancelled)"), server.run("click Steve 1"));
        assertEquals(List.of("Steve has no inventory open"), server.run("view Steve"));

        server.run("op Steve");
        server.run("as Steve help open staff");
        // Highlight panes do nothing, while home runs /help, which reopens the main page.
        assertEquals(List.of("Steve clicked slot 9 (cancelled)"), server.run("click Steve 9"));
        assertTrue(server.run("click Steve 10").contains("Steve issued server command: /help"));
        assertEquals("&6Main (9 slots)", server.run("view Steve").get(0));
    }

    @Test
    void closingUntracksThePlayer() {
        server.run("as Steve help");
        Player steve = (Player) Bukkit.getOfflinePlayer("Steve");
        // This item carries the menu's clicked key and is taken before the menu closes.
        ItemStack menuItem = steve.getOpenInventory().top().getItem(1);
        server.run("close Steve");

        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(0, menuItem);
        steve.openInventory(chest);
        // Taking the item from a plain chest is not cancelled, which shows that closing stopped
        // the listener from treating Steve as in the menu.
        assertTrue(server.run("click Steve 0").get(0).startsWith("Steve took PAPER name=&6Tell"));
    }

    @Test
    void tabCompletion() {
        // hmenu offers reload only to holders of helpmenu.reload. help open lists pages in sorted
        // order and filters them by prefix regardless of case.
        assertEquals(List.of("[]"), server.run("tab Steve hmenu "));
        server.run("perm Steve helpmenu.reload");
        assertEquals(List.of("[reload]"), server.run("tab Steve hmenu "));
        assertEquals(List.of("[open]"), server.run("tab Steve help "));
        assertEquals(List.of("[default, staff]"), server.run("tab Steve help open "));
        assertEquals(List.of("[staff]"), server.run("tab Steve help open St"));
    }
}
