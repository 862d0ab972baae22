/*
 * Checks start-up with the default files. Enabling writes every default file and the sample page,
 * and /help opens the shipped 27-slot menu. Without Vault, enabling fails and the plugin's
 * commands never exist.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {
    @Test
    void enablesWithDefaultFilesCommandsAndTheMainPage() throws Exception {
        // Vault and PlaceholderAPI are present, and the update check is pointed at the address
        // that start waits on to fail.
        start(true, true, NO_UPDATE_SERVER);

        assertTrue(server.output.contains("&ePlugin Enabled"));
        for (String file : List.of("config.yml", "help.yml", "gui.yml", "pages/rules.yml")) {
            assertTrue(Files.exists(folder.resolve("plugins/HelpMenu/" + file)), file);
        }
        server.run("as Steve help");
        List<String> view = server.run("view Steve");
        assertEquals("&6Help (27 slots)", view.get(0));
        assertTrue(view.contains("11: BOOK name=&6Server rules lore=[&7Click to read the rules] glow keys={helpmenu:clicked=children.rules.item}"));
        // view prints the title first and then one line per filled slot, so index 11 is slot 10. A
        // size of 28 means all 27 slots hold an item.
        assertEquals("10: GRAY_STAINED_GLASS_PANE name=&6  keys={helpmenu:clicked=filler}", view.get(11));
        assertEquals(28, view.size());
        assertTrue(server.run("hmenu reload").contains("&aConfig files reloaded!"));
    }

    @Test
    void withoutVaultThePluginIsLeftDisabled() throws Exception {
        start(false, true, NO_UPDATE_SERVER);

        assertFalse(server.isPluginEnabled("HelpMenu"));
        assertTrue(server.output.contains("Error occurred while enabling HelpMenu: java.lang.RuntimeException: Disabled because Vault wasn't found"));
        // The command was never registered, so the server's unknown-command reply comes back.
        assertTrue(server.run("as Steve help").contains("[to Steve] Unknown command. Type \"/help\" for help."));
    }
}
