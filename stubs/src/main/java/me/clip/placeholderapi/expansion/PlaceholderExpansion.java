package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI's PlaceholderExpansion: an identifier and the answers for its placeholders.
 */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) { return null; }

    public boolean register() {
        PlaceholderAPI.register(this);
        // Always true here, while PlaceholderAPI's register can return false.
        return true;
    }
}
