package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: name, version and authors read from a plugin.yml.
 */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final List<String> authors = new ArrayList<>();

    public PluginDescriptionFile(ConfigurationSection pluginYml) {
        // Nothing checks that name and version are set. Bukkit rejects a plugin.yml that lacks
        // either.
        name = pluginYml.getString("name");
        version = pluginYml.getString("version");
        if (pluginYml.isSet("author")) {
            authors.add(pluginYml.getString("author"));
        }
        authors.addAll(pluginYml.getStringList("authors"));
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public List<String> getAuthors() { return authors; }
}
