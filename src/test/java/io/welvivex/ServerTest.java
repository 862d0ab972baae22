/*
 * Gives each test a fresh server in a JUnit temporary folder. start writes the files the plugin
 * reads and boots the server with or without Vault and PlaceholderAPI. stopServer shuts the server
 * down after every test, and tests drive it through server.run and server.output.
 */
package io.welvivex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a folder of its own with the plugin from this class path, as the server loads it from
 * its plugin.yml, and stops it after each test. The update address in config.yml points at this machine, and bStats
 * is switched off.
 */
abstract class ServerTest {
    /**
     * With this address, start waits for the failed-check line before returning.
     */
    static final String NO_UPDATE_SERVER = "http://localhost:9/?resource=%id%";

    @TempDir
    Path folder;
    Server server;

    @AfterEach
    void stopServer() throws InterruptedException { server.stop(); }

    /** Starts the server after writing the given files (path, then contents) into the plugin's data folder. */
    Server start(boolean vault, boolean placeholderApi, String updateAddress, String... files) throws Exception {
        Path data = Files.createDirectories(folder.resolve("plugins/HelpMenu"));
        Files.createDirectories(folder.resolve("plugins/bStats"));
        Files.writeString(folder.resolve("plugins/bStats/config.yml"), "enabled: false\n");
        try (var config = HelpMenu.class.getResourceAsStream("/config.yml")) {
            // Copies the shipped config.yml and replaces the first address: '...' line with the
            // given update address.
            Files.writeString(data.resolve("config.yml"), new String(config.readAllBytes()).replaceFirst("address: '.*'", "address: '" + updateAddress + "'"));
        }
        // files holds path and contents pairs, so i steps by two; an odd count fails at files[i +
        // 1].
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(data.resolve(files[i]).getParent());
            Files.writeString(data.resolve(files[i]), files[i + 1]);
        }
        server = new Server(folder.toFile(), vault, placeholderApi);
        server.load(HelpMenu.class.getClassLoader());
        // No check starts when the plugin failed to enable, so waiting would only use up the ten
        // seconds.
        if (updateAddress.equals(NO_UPDATE_SERVER) && server.isPluginEnabled("HelpMenu")) {
            waitFor("Unable to check for updates"); // logged from another thread, so not in a later command's lines
        }
        return server;
    }

    /** Waits up to ten seconds for a console line that contains the text, then gives every line printed so far. */
    List<String> waitFor(String text) throws InterruptedException {
        // Polls every 100 ms at most 100 times, and returns even if the text never appears, so
        // callers assert on the result.
        for (int i = 0; i < 100 && server.output.stream().noneMatch(line -> line.contains(text)); i++) {
            Thread.sleep(100);
        }
        return server.output;
    }
}
