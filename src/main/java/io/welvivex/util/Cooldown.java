/*
 * Keeps per-player cooldowns in memory, keyed by UUID string and stamped in milliseconds. add
 * records when an action happened. get reports whether the configured number of seconds has not
 * yet passed, messages the remaining time and drops expired entries.
 */
package io.welvivex.util;

import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Cooldown {
    private final HashMap<String, Long> cooldowns = new HashMap<>();

    public void add(Player player) {
        cooldowns.put(player.getUniqueId().toString(), System.currentTimeMillis());
    }

    public boolean get(FileConfiguration file, String broadcastPrefix, Player player) {
        if (cooldowns.containsKey(player.getUniqueId().toString())) {
            int cooldownsLimit = file.getInt("settings.cooldown");
            // Both times are cut to whole seconds first; e.g. added at 100500 ms, limit 10, now
            // 105900 ms gives 110 - 105 = 5 seconds left.
            long cooldownsLeft = (cooldowns.get(player.getUniqueId().toString()) / 1000 + cooldownsLimit) - (System.currentTimeMillis() / 1000);
            if (cooldownsLeft > 0) {
                String msg = ConfigFile.get(ConfigFile.Files.CONFIG).getString("messages.cooldown");
                assert msg != null;
                msg = msg.replace("%cooldown%",String.valueOf(cooldownsLeft));
                Methods.playerMessage(player, broadcastPrefix+msg);
                return true;
            } else {
                cooldowns.remove(player.getUniqueId().toString());
            }
        }
        return false;
    }
}
