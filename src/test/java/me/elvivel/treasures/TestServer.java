package me.elvivel.treasures;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.elvivel.treasures.api.TreasuresChestOpenEvent;
import me.elvivel.treasures.api.TreasuresChestOpenResult;
import me.elvivel.treasures.api.TreasuresFindRewardEvent;
import me.elvivel.treasures.events.Click;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server with the plug-in, started in an empty plugins/ folder, the console lines
 * it printed, and the plug-in's events.
 */
public class TestServer implements Listener {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private int read;
	/** The results of the plug-in's TreasuresChestOpenEvents. */
	public final List<TreasuresChestOpenResult> opened = new ArrayList<>();
	public final List<TreasuresFindRewardEvent> found = new ArrayList<>();
	/** Set to cancel the plug-in's TreasuresChestOpenEvent. */
	public boolean cancelOpening;

	/**
	 * Files written to plugins/Treasures before the start, given as name and configuration.
	 */
	public TestServer(Object... files) throws Exception {
		delete(new File("plugins"));
		// A server loads the plug-in's classes anew each time, so nothing is left in use.
		Click.inuse.clear();
		Click.creator.clear();
		Click.chest.clear();
		for (int i = 0; i < files.length; i += 2) {
			((YamlConfiguration) files[i + 1]).save(new File("plugins/Treasures", (String) files[i]));
		}
		new CraftServer(new PrintStream(output, true, "UTF-8")).start();
		Bukkit.getPluginManager().registerEvents(this, Main.getProvidingPlugin(Main.class));
	}

	/** The jar's copy of a resource. */
	public static YamlConfiguration resource(String name) {
		return YamlConfiguration.loadConfiguration(new InputStreamReader(TestServer.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8));
	}

	/** A value written as YAML, such as a loots section. */
	public static Object yaml(String text) {
		return new Yaml().load(text);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Runs console commands and gives what they printed. */
	public String run(String... lines) {
		for (String line : lines) {
			((CraftServer) Bukkit.getServer()).execute(line);
		}
		String all = new String(output.toByteArray(), StandardCharsets.UTF_8);
		String printed = all.substring(read);
		read = all.length();
		return printed;
	}

	/** A player joined, with a registered chest at 2 64 2 whose menu is open. */
	public Player openMenu(String name) {
		run("join " + name, "block 2 64 2 CHEST", "cmd " + name + " treasures create", "rightclick " + name + " 2 64 2",
				"rightclick " + name + " 2 64 2");
		return Bukkit.getPlayer(name);
	}

	public static FileConfiguration config() {
		return Main.getProvidingPlugin(Main.class).getConfig();
	}

	public static Inventory top(String player) {
		return Bukkit.getPlayer(player).getOpenInventory().getTopInventory();
	}

	public static String file(String name) throws IOException {
		return new String(Files.readAllBytes(new File("plugins/Treasures", name).toPath()), StandardCharsets.UTF_8);
	}

	public static void assertPrinted(String output, String... lines) {
		for (String line : lines) {
			assertTrue("expected \"" + line + "\" in:\n" + output, output.contains(line));
		}
	}

	@EventHandler
	public void open(TreasuresChestOpenEvent event) {
		opened.add(event.getResult());
		event.setCancelled(cancelOpening);
	}

	@EventHandler
	public void find(TreasuresFindRewardEvent event) {
		found.add(event);
	}
}
