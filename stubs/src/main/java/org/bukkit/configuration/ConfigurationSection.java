// Stand-in for the Bukkit API, which cannot be had here: a section of a configuration, its keys read back as strings.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values live in one flat map, so a path is a single key here: a dot does not reach into a nested
 * section as in Bukkit, and the deep flag of getKeys and getValues is ignored.
 */
public class ConfigurationSection {
    private final Map<String, Object> _VALUES = new LinkedHashMap<>();

    public ConfigurationSection getConfigurationSection(String path) {
        return _VALUES.get(path) instanceof ConfigurationSection section ? section : null;
    }

    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(_VALUES);
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(_VALUES.keySet());
    }

    public String getString(String path) {
        Object value = _VALUES.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return _VALUES.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return _VALUES.get(path) instanceof Boolean value && value;
    }

    public List<Integer> getIntegerList(String path) {
        return _getList(path).stream().filter(Number.class::isInstance).map(value -> ((Number) value).intValue()).toList();
    }

    public List<String> getStringList(String path) {
        return _getList(path).stream().map(String::valueOf).toList();
    }

    // null removes the key
    public void set(String path, Object value) {
        if (value == null) _VALUES.remove(path);
        else _VALUES.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        _VALUES.put(path, section);
        return section;
    }

    // nested maps become sections; YAML's number keys become strings
    protected void load(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> map) createSection(String.valueOf(key)).load(map);
            else set(String.valueOf(key), value);
        });
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        _VALUES.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }

    private List<?> _getList(String path) {
        return _VALUES.get(path) instanceof List<?> list ? list : List.of();
    }
}
