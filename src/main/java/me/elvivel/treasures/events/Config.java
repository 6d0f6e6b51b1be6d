package me.elvivel.treasures.events;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file under the plugin's folder, with defaults from a resource of the jar.
 */
public class Config {

	private final File file;
	private FileConfiguration config;

	public Config(String folder, String fileName) {
		this.file = new File(folder, fileName);
	}

	/**
	 * Makes the folder and loads the file, or an empty config while the file is not written yet.
	 */
	public void create() {
		file.getParentFile().mkdirs();
		config = YamlConfiguration.loadConfiguration(file);
	}

	public void setDefault(String resourceName) {
		config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(
				Config.class.getClassLoader().getResourceAsStream(resourceName), StandardCharsets.UTF_8)));
	}

	/**
	 * Whether the file is on disk, so saved values are never overwritten by the defaults.
	 */
	public boolean exists() {
		return file.exists();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file again, keeping the defaults.
	 */
	public void reloadConfig() {
		FileConfiguration defaults = config.getDefaults();
		config = YamlConfiguration.loadConfiguration(file);
		config.setDefaults(defaults);
	}
}
