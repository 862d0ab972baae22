package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Stand-in for Bukkit's FileConfiguration: the root section of a file; load replaces its contents in place.
 */
public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() { super("", new LinkedHashMap<>()); }

    public void load(File file) throws IOException, InvalidConfigurationException {
        // A missing file throws NoSuchFileException here, where Bukkit throws
        // FileNotFoundException.
        loadFromString(Files.readString(file.toPath()));
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public abstract String saveToString();
}
