package org.bukkit.plugin;

import java.util.logging.Logger;

/**
 * Stand-in for Bukkit's Plugin.
 */
public interface Plugin {
    Logger getLogger();

    PluginDescriptionFile getDescription();

    String getName();

    boolean isEnabled();
}
