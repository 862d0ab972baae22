/*
 * Makes Placeholder's per-player values available to PlaceholderAPI under the helpmenu identifier.
 * Author and version come from the plugin's description, and every request is answered by
 * Placeholder.get alone.
 */
package io.welvivex.PAPI;

import io.welvivex.HelpMenu;
import io.welvivex.util.Placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion: %helpmenu_<name>% gives the value Placeholder stored on the player.
 */
public class CoreExpansion extends PlaceholderExpansion {

    private final HelpMenu plugin;

    public CoreExpansion(HelpMenu plugin) { this.plugin = plugin; }

    @Override
    public @NotNull String getIdentifier() { return "helpmenu"; }

    @Override
    public @NotNull String getAuthor() { return String.join(", ", plugin.getDescription().getAuthors()); }

    @Override
    public @NotNull String getVersion() { return plugin.getDescription().getVersion(); }

    /**
     * PlaceholderAPI passes only the text after the identifier and underscore, so %helpmenu_rank%
     * arrives here as params "rank".
     */
    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) { return Placeholder.get(player, params); }
}
