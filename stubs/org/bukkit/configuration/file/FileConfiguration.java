// Stand-in for Bukkit's FileConfiguration (a plugin's config values by path), which cannot be had here.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values are kept in memory by their dotted path. */
public class FileConfiguration {
    /**
     * Flat keys: no parent sections exist, unlike Bukkit.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void set(String path, Object value) {
        if (value == null) values.remove(path);
        else values.put(path, value);
    }

    public Object get(String path) {
        return values.get(path);
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean b ? b : def;
    }

    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of();
    }
}
