/*
 * Checks that values stored with Placeholder appear through %helpmenu_...% in PlaceholderAPI text,
 * and that the plugin still enables without PlaceholderAPI.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.welvivex.util.Placeholder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {
    @Test
    void helpmenuPlaceholdersGiveTheStoredValue() throws Exception {
        start(true, true, NO_UPDATE_SERVER);
        server.run("join Steve");
        Player steve = (Player) Bukkit.getOfflinePlayer("Steve");

        Placeholder.set(steve, "rank", "Gold");
        // papi replaces the placeholders in the rest of the line for Steve.
        assertEquals(List.of("Rank: Gold"), server.run("papi Steve Rank: %helpmenu_rank%"));
        // After reset the value reads as empty. After remove, has is false and the text is still
        // empty, as it is for a key never set.
        Placeholder.reset(steve, "rank");
        assertEquals(List.of("Rank: "), server.run("papi Steve Rank: %helpmenu_rank%"));
        Placeholder.remove(steve, "rank");
        assertFalse(Placeholder.has(steve, "rank"));
        assertTrue(server.run("papi Steve Rank: %helpmenu_rank%").contains("Rank: "));
        assertTrue(server.run("papi Steve [%helpmenu_never%]").contains("[]"));
    }

    @Test
    void withoutPlaceholderApiThePluginStillEnables() throws Exception {
        start(true, false, NO_UPDATE_SERVER);

        assertTrue(server.isPluginEnabled("HelpMenu"));
    }
}
