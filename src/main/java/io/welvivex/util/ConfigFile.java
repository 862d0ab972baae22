/*
 * Keeps config.yml, help.yml, gui.yml and every .yml file under the pages folder as
 * FileConfiguration objects that are created once. setup copies any missing default file out of
 * the jar and then calls reloadAll. reloadAll reloads those same objects in place and drops pages
 * whose files are gone, and get and the page methods hand the objects out. A file that fails to
 * load is only logged.
 */
package io.welvivex.util;

import io.welvivex.HelpMenu;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's YAML files and its help pages. Each keeps one FileConfiguration object for the plugin's life:
 * reloadAll reads the files into those same objects, so classes that keep a config in a static field see the change.
 */
public class ConfigFile {

    public enum Files {
        CONFIG("config.yml"), HELP("help.yml"), GUI("gui.yml");

        private final String fileName;

        Files(String fileName) { this.fileName = fileName; }
    }

    /**
     * Filled by the static block below, so get never gives null for any Files value, even before
     * setup.
     */
    private static final Map<Files, FileConfiguration> configs = new EnumMap<>(Files.class);
    /**
     * Pages from the pages folder, keyed by file name without ".yml", lower case.
     */
    private static final Map<String, FileConfiguration> pages = new TreeMap<>();
    /**
     * Set only by setup; reloadAll and pagesFolder read it, so setup must run first.
     */
    private static HelpMenu plugin;

    static {
        for (Files file : Files.values()) {
            configs.put(file, new YamlConfiguration());
        }
    }

    /**
     * Writes the default files that are missing, and the shipped page when there is no pages folder, then loads all.
     */
    public void setup(HelpMenu instance) {
        plugin = instance;
        for (Files file : Files.values()) {
            // A file that already exists is never replaced, so edits survive a restart.
            if (!new File(plugin.getDataFolder(), file.fileName).exists()) {
                plugin.saveResource(file.fileName, false);
            }
        }
        // The sample page is written only when the folder itself is missing.
        if (!pagesFolder().exists()) {
            plugin.saveResource("pages/rules.yml", false);
        }
        reloadAll();
    }

    public static FileConfiguration get(Files file) { return configs.get(file); }

    public static void reloadAll() {
        for (Files file : Files.values()) {
            load(configs.get(file), new File(plugin.getDataFolder(), file.fileName));
        }
        Set<String> found = new HashSet<>();
        File[] pageFiles = pagesFolder().listFiles((folder, name) -> name.endsWith(".yml"));
        for (File pageFile : Objects.requireNonNullElse(pageFiles, new File[0])) {
            // Cuts the four characters of ".yml" and lower-cases the rest, so Staff.yml becomes
            // page "staff". Two names that differ only in case share one object.
            String pageName = pageFile.getName().substring(0, pageFile.getName().length() - 4).toLowerCase(Locale.ROOT);
            found.add(pageName);
            load(pages.computeIfAbsent(pageName, name -> new YamlConfiguration()), pageFile);
        }
        // Forgets pages whose files were removed since the last load.
        pages.keySet().retainAll(found);
    }

    public static boolean hasGUIPage(String pageName) { return pages.containsKey(pageName); }

    public static FileConfiguration getGUIPage(String pageName) { return pages.get(pageName); }

    /**
     * Returns the live TreeMap, so callers get page names in sorted order and also see later
     * reloads.
     */
    public static Map<String, FileConfiguration> getGUIPageList() { return pages; }

    private static File pagesFolder() { return new File(plugin.getDataFolder(), "pages"); }

    private static void load(FileConfiguration config, File file) {
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Methods.log("&cCould not load " + file.getName() + ": " + e);
        }
    }
}
