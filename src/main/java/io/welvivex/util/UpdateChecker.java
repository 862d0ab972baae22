/*
 * getVersion schedules one async task per call. That task reads "update.address" afresh, so a
 * reload changes where the next check goes. It replaces %id% with the constructor's id and passes
 * only the first whitespace-separated token of the reply to the consumer.
 */
package io.welvivex.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the published version of a resource from the plain-text update address in config.yml ("update.address",
 * where %id% stands for the resource id).
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the published version to the consumer, off the main thread; a failure is logged instead.
     */
    public void getVersion(final Consumer<String> consumer) {
        // The consumer also runs on this async thread, not on the main server thread.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            String address = ConfigFile.get(ConfigFile.Files.CONFIG).getString("update.address").replace("%id%", String.valueOf(resourceId));
            try (InputStream inputStream = new URL(address).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // An empty reply calls nothing and logs nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                Methods.log("&cUnable to check for updates: " + exception);
            }
        });
    }
}
