/* Stand-in for the Bukkit API's MemorySection: a view of one path of a configuration, whose values fall back to the defaults. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class MemorySection implements ConfigurationSection {
    private final FileConfiguration root;
    private final String path;

    protected MemorySection() {
        this.root = (FileConfiguration) this;
        this.path = "";
    }

    private MemorySection(FileConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    private String full(String child) {
        return path.isEmpty() ? child : path + "." + child;
    }

    public Object get(String child) {
        // Nested values come back as raw Maps here, where Bukkit's get gives a
        // ConfigurationSection for them.
        Object value = root.getOwn(full(child));
        return value == null && root.getDefaults() != null ? root.getDefaults().get(full(child)) : value;
    }

    /** The keys set here, and the defaults' too while defaults are copied. */
    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Object own = path.isEmpty() ? root.getValues() : root.getOwn(path);
        if (own instanceof Map) {
            // Only direct keys are added, whatever deep says; Bukkit's getKeys(true) also lists
            // nested paths such as a.b.
            keys.addAll(((Map<String, ?>) own).keySet());
        }
        if (root.options().copyDefaults() && root.getDefaults() != null) {
            ConfigurationSection defaults = path.isEmpty() ? root.getDefaults() : root.getDefaults().getConfigurationSection(path);
            if (defaults != null) {
                keys.addAll(defaults.getKeys(deep));
            }
        }
        return keys;
    }

    /** The text of any value, as the server gives it. */
    @Override
    public String getString(String child) {
        Object value = get(child);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String child) {
        Object value = get(child);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean getBoolean(String child) {
        return Boolean.TRUE.equals(get(child));
    }

    @Override
    public List<String> getStringList(String child) {
        List<String> list = new ArrayList<>();
        Object value = get(child);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    @Override
    public List<Integer> getIntegerList(String child) {
        List<Integer> list = new ArrayList<>();
        Object value = get(child);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                // Entries that are not numbers are dropped here; Bukkit's list also reads numeric
                // text and characters.
                if (o instanceof Number) {
                    list.add(((Number) o).intValue());
                }
            }
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String child) {
        return get(child) instanceof Map ? new MemorySection(root, full(child)) : null;
    }

    @Override
    public void set(String child, Object value) {
        root.setOwn(full(child), value);
    }
}
