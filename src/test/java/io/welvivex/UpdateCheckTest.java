/*
 * Runs a one-route HTTP server on the loopback address that answers every request with a fixed
 * version string. It points the plugin's update address at that server and checks what the plugin
 * logs and tells joining players.
 */
package io.welvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The update address points at a small HTTP server on this machine.
 */
class UpdateCheckTest extends ServerTest {
    HttpServer http;
    /**
     * The query of the last request, set on the HTTP server's thread.
     */
    String query;

    @AfterEach
    void stopHttp() {
        if (http != null) {
            http.stop(0);
        }
    }

    String publish(String version) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // The length given is the string's length, which matches its byte count only for ASCII
            // text such as these versions.
            exchange.sendResponseHeaders(200, version.length());
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        http.start();
        return "http://localhost:" + http.getAddress().getPort() + "/?resource=%id%";
    }

    @Test
    void aNewVersionIsLoggedAndToldToPlayersWithNotifyOnJoin() throws Exception {
        start(true, true, publish("2.0"));

        assertTrue(waitFor("New version").contains("&eNew version &e2.0&7 is now available"));
        // Shows that %id% was replaced in the request.
        assertEquals("resource=106068", query);
        server.run("perm Admin helpmenu.notify");
        assertTrue(server.run("join Admin").contains("[to Admin] &8[HelpMenu] &aThere is a new update available"));
        // Without helpmenu.notify, joining prints a single line and no update notice.
        assertEquals(1, server.run("join Guest").size());
    }

    @Test
    void theSameVersionIsUpToDate() throws Exception {
        start(true, true, publish("1.0"));

        assertTrue(waitFor("up to date").contains("&6Plugin is up to date"));
        server.run("op Admin");
        // When the versions match, even an operator gets no notice on join.
        assertEquals(1, server.run("join Admin").size());
    }

    @Test
    void anAddressThatAnswersNothingIsLoggedAndThePluginStaysEnabled() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so a later connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        start(true, true, "http://localhost:" + closedPort + "/?resource=%id%");

        assertTrue(waitFor("Unable to check").stream().anyMatch(line -> line.startsWith("&cUnable to check for updates")));
        assertTrue(server.isPluginEnabled("HelpMenu"));
        assertFalse(server.output.stream().anyMatch(line -> line.contains("New version")));
    }
}
