/*
 * Both helpers pass the text through Util.color first, so callers can give '&' codes straight from
 * the config.
 */
package io.welvivex.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Sends coloured messages to the console and to players.
 */
public class Methods {

    public static void log(String message) { Bukkit.getConsoleSender().sendMessage(Util.color(message)); }

    public static void playerMessage(Player player, String message) { player.sendMessage(Util.color(message)); }
}
