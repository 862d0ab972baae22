package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin, not the real one: the stand-in server hands it its description, data folder and
 * declared commands, and its logger prints on the stand-in server's console.
 */
public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Stand-in hook: the stand-in server calls this once, before enabling the plugin. */
    public final void init(PluginDescriptionFile pluginDescription, File pluginDataFolder, Set<String> commandNames) {
        description = pluginDescription;
        dataFolder = pluginDataFolder;
        commandNames.forEach(name -> commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name)));
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                // The raw message is printed, so {0}-style parameters stay unfilled. Bukkit's
                // console formatter fills them in.
                Bukkit.getServer().log("[" + getName() + "] " + record.getLevel() + ": " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }
        };
    }

    public void onEnable() { }

    public void onDisable() { }

    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() { return enabled; }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final String getName() { return description.getName(); }

    @Override
    public final Logger getLogger() { return logger; }

    public final File getDataFolder() { return dataFolder; }

    /** A command this plugin's plugin.yml declares, else null. */
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    /** Copies a resource of the plugin's jar into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        // Unlike Bukkit, this does not reject a null or empty path up front, and it does not turn
        // backslashes into slashes.
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }
}
