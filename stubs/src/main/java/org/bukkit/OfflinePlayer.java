package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Bukkit's OfflinePlayer: a name and the offline-mode UUID derived from it.
 */
public class OfflinePlayer {
    private final String name;

    /**
     * Bukkit's OfflinePlayer is an interface, not constructed.
     */
    public OfflinePlayer(String name) { this.name = name; }

    public String getName() { return name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
}
