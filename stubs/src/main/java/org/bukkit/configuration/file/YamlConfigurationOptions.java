package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's YamlConfigurationOptions: a header to write, and copying the defaults into the data.
 */
public class YamlConfigurationOptions {
    private final YamlConfiguration config;
    String header;

    YamlConfigurationOptions(YamlConfiguration config) { this.config = config; }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        if (value) {
            // Copies once, now; later defaults are not copied, unlike Bukkit.
            config.copyDefaults();
        }
        return this;
    }
}
