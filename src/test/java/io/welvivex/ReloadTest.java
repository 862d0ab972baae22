/*
 * Edits help.yml and adds a page on disk after start, then checks that neither shows until hmenu
 * reload runs. The reload works for a holder of helpmenu.reload and for the console.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ReloadTest extends ServerTest {
    @Test
    void reloadNeedsThePermissionAndReadsEveryFileAndPageAgain() throws Exception {
        start(true, true, NO_UPDATE_SERVER);
        Path help = folder.resolve("plugins/HelpMenu/help.yml");
        // Changing the title lets the menu's title show which copy of help.yml was read.
        Files.writeString(help, Files.readString(help).replace("title: 'Help'", "title: 'Edited'"));
        Files.writeString(folder.resolve("plugins/HelpMenu/pages/extra.yml"), "info: {title: 'Extra', size: 9}\nchildren: {}\n");

        assertTrue(server.run("as Steve hmenu reload").contains("[to Steve] &cYou do not have permission to do that."));
        // extra is not known before a reload, so the main page opens instead.
        server.run("as Steve help open extra");
        assertEquals("&6Help (27 slots)", server.run("view Steve").get(0));

        server.run("perm Steve helpmenu.reload");
        assertTrue(server.run("as Steve hmenu reload").contains("&aConfig files reloaded!"));
        server.run("as Steve help");
        assertEquals("&6Edited (27 slots)", server.run("view Steve").get(0));
        server.run("as Steve help open extra");
        assertEquals("&6Extra (9 slots)", server.run("view Steve").get(0));

        Files.writeString(help, Files.readString(help).replace("title: 'Edited'", "title: 'Console'"));
        // The console can reload as well.
        server.run("hmenu reload");
        server.run("as Steve help");
        assertEquals("&6Console (27 slots)", server.run("view Steve").get(0));
    }
}
