package io.welvivex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;

/**
 * Starts the stand-in server with the plugin from this class path, as the server loads it from its plugin.yml. The
 * update address in config.yml points at this machine, and bStats is switched off.
 */
final class TestServer {
    static final String NO_UPDATE_SERVER = "http://localhost:9/?resource=%id%";

    private TestServer() { }

    static Server start(Path folder, boolean vault, boolean placeholderApi, String updateAddress, String... files) throws Exception {
        Path data = Files.createDirectories(folder.resolve("plugins/HelpMenu"));
        Files.createDirectories(folder.resolve("plugins/bStats"));
        Files.writeString(folder.resolve("plugins/bStats/config.yml"), "enabled: false\n");
        try (var config = HelpMenu.class.getResourceAsStream("/config.yml")) {
            Files.writeString(data.resolve("config.yml"), new String(config.readAllBytes()).replaceFirst("address: '.*'", "address: '" + updateAddress + "'"));
        }
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(data.resolve(files[i]).getParent());
            Files.writeString(data.resolve(files[i]), files[i + 1]);
        }
        Server server = new Server(folder.toFile(), vault, placeholderApi);
        server.load(HelpMenu.class.getClassLoader());
        return server;
    }

    /** Waits up to ten seconds for a console line that contains the text, then gives every line printed so far. */
    static List<String> waitFor(Server server, String text) throws InterruptedException {
        for (int i = 0; i < 100 && server.output.stream().noneMatch(line -> line.contains(text)); i++) {
            Thread.sleep(100);
        }
        return server.output;
    }
}
