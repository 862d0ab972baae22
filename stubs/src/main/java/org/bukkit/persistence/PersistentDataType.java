package org.bukkit.persistence;

/**
 * Stand-in for Bukkit's PersistentDataType: the string type the project stores.
 */
public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
