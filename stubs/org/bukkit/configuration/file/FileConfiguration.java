/* Stand-in for the Bukkit API's FileConfiguration: nested values kept in maps, with defaults, saved to a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    public FileConfiguration getDefaults() {
        return defaults;
    }

    public void setDefaults(FileConfiguration defaults) {
        // A null here clears the defaults, where Bukkit's setDefaults rejects null with an
        // exception.
        this.defaults = defaults;
    }

    public Map<String, Object> getValues() {
        // Gives the live nested map itself, so callers can change the stored values through it;
        // Bukkit's getValues(boolean) returns a new copy.
        return values;
    }

    protected void setValues(Map<String, Object> values) {
        this.values = values;
    }

    /** The value set at a full path, without the defaults. */
    public Object getOwn(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void setOwn(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = values;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
    }

    /** Writes the values, with the defaults' while they are copied. */
    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            copyMissing(defaults.values, values);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), saveToString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object mine = to.get(entry.getKey());
            if (entry.getValue() instanceof Map && (mine == null || mine instanceof Map)) {
                if (mine == null) {
                    mine = new LinkedHashMap<String, Object>();
                    to.put(entry.getKey(), mine);
                }
                copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) mine);
            } else if (mine == null) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public abstract String saveToString();
}
