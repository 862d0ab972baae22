package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection: a view on one map of a YAML tree, read with dotted paths.
 */
public class ConfigurationSection {
    protected final Map<String, Object> data;
    private final String path;

    protected ConfigurationSection(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    /** Only the keys of this section, in file order; deep keys are not listed. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(data.keySet()); }

    public String getCurrentPath() { return path; }

    /**
     * Defaults from addDefault are never consulted here, while Bukkit falls back to them for unset
     * paths.
     */
    public Object get(String path) {
        Object value = data;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(key);
        }
        return value;
    }

    public boolean isSet(String path) { return get(path) != null; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * A numeric string gives 0 here; Bukkit parses it.
     */
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Every item is kept, maps and null as text; Bukkit keeps only strings and primitive
            // wrappers.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        String fullPath = this.path.isEmpty() ? path : this.path + "." + path;
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(fullPath, (Map<String, Object>) map) : null;
    }
}
