package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Stand-in for Bukkit's PersistentDataContainer: values stored under namespaced keys.
 */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    /**
     * The type is ignored here and in has and get. Bukkit converts values through it and throws on
     * a mismatch.
     */
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { values.put(key, value); }

    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) { return values.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) { return (Z) values.get(key); }

    public void remove(NamespacedKey key) { values.remove(key); }

    /** Stand-in for the copy an item meta makes of its container. */
    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() { return values.isEmpty() ? "" : " keys=" + values; }
}
