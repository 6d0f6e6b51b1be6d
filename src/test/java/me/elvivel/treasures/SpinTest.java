/*
 * Tests the spin treasure and its spin-effect editor. Spin tests start from the jar's config.yml
 * and give Alex 1000 coins and treasures.spin. They then change the default section of
 * Main.spineffect's config and buy the spin from menu slot 16 for 200 coins, advancing the reel
 * with tick lines. assertGivesTheItemIn ends a started spin and checks that the reward paid
 * matches the item left in the reward slot. Editor tests click the buttons of /treasures
 * spineditor default and check both the live config and spineffects.yml.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.config;
import static me.elvivel.treasures.TestServer.file;
import static me.elvivel.treasures.TestServer.top;
import static me.elvivel.treasures.TestServer.yaml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import me.elvivel.treasures.events.Click;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class SpinTest {

	/** Alex may open the spin treasure, and has the menu open. */
	private static TestServer start() throws Exception {
		// The jar's config.yml is written to plugins/Treasures before the start, so its loots are
		// present.
		TestServer server = new TestServer("config.yml", TestServer.resource("config.yml"));
		server.openMenu("Alex");
		server.run("money Alex 1000", "perm Alex treasures.spin");
		return server;
	}

	/** Ends a spin that took its first step: the reward given, and broadcast, is the item left in the slot. */
	private static void assertGivesTheItemIn(TestServer server, int slot) {
		// The name is read after these 58 ticks, before the last 20 in which the inventory closes
		// and the reward is paid.
		server.run("tick 58");
		String reward = top("Alex").getItem(slot).getItemMeta().getDisplayName();
		// Each loot leaves its own trace: a deposit of 7, the diamond given, or the command with
		// randomvalue 3-3, which can only be 3.
		String expected = reward.equals("coins") ? "economy: Alex +7.0" : reward.equals("gem") ? "DIAMOND x1 \"gem\"" : "/say cookie 3";
		String out = server.run("tick 20", "bal Alex");
		assertPrinted(out, "Alex closed \"Spinning...\"", expected, "to Alex: Alex found " + reward);
		assertFalse(out, out.contains("&"));
	}

	@Test
	public void theGuiEffectGivesTheRewardStandingInTheRewardSlot() throws Exception {
		TestServer server = start();
		// A rare weight of 0 keeps every spin item among the common loots set just below.
		Main.spineffect.getConfig().set("default.rarities.rare", 0);
		config().set("loots.common", yaml("{broadcast-enabled: true, broadcast: '&7%player% found &e%item%', sound-enabled: false,"
				+ " coins: {reward-type: money, value: 7, item: {type: GOLD_INGOT, name: coins}},"
				+ " gem: {reward-type: item, value: {type: DIAMOND, count: 1, display-name: gem}, item: {type: DIAMOND, name: gem}},"
				+ " cookie: {reward-type: command, value: 'say cookie %randomvalue%', randomvalue: 3-3, item: {type: COOKIE, name: cookie}}}"));
		// Slot 16 buys the spin for 200 coins and opens an 18-slot, two-row spinning inventory.
		assertPrinted(server.run("click Alex 16"), "economy: Alex -200.0", "Alex opened \"Spinning...\" (18 slots)");
		assertPrinted(server.run("close Alex"), "Alex opened \"Spinning...\"");
		assertFalse(server.run("click Alex 4").contains("took"));
		ItemStack entering = top("Alex").getItem(8);
		// Each step moves the reel one slot left, here from 8 to 7 with the same ItemStack, and
		// plays a click.
		assertPrinted(server.run("tick 2"), "sound to Alex: UI_BUTTON_CLICK");
		assertSame(entering, top("Alex").getItem(7));
		assertGivesTheItemIn(server, 4);
		// Once the spin ends, Alex is no longer blocked and Click.inuse is empty again.
		assertFalse(Main.blockedInventoryList.contains("Alex"));
		assertTrue(Click.inuse.isEmpty());
		// a reel in the second row spinning left to right, below a first row that keeps its items,
		// one named with a colon; the gem, the one loot left, drops from a full inventory
		Bukkit.getPlayer("Alex").getInventory().setItem(0, null);
		// With slot 0 emptied, 2304 stones are 36 stacks of 64, enough for every storage slot, so
		// the gem must drop.
		server.run("give Alex STONE 2304");
		config().set("loots.common.coins", null);
		config().set("loots.common.cookie", null);
		FileConfiguration effect = Main.spineffect.getConfig();
		effect.set("default.left-to-right-spin", true);
		// Entries read slot;material[:data];amount;name with slots counted from 1, so these land
		// in slots 4 and 5. Item-spins 10 to 18 are slots 9 to 17, and reward slot 14 is slot 13.
		effect.set("default.items", Arrays.asList("5;STAINED_GLASS_PANE:5;1;&aReward", "6;SIGN;1;&eTip: wait"));
		effect.set("default.item-spins", Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17, 18));
		effect.set("default.rewarditem-slots", Collections.singletonList(14));
		assertPrinted(server.run("rightclick Alex 2 64 2", "click Alex 16"), "Alex opened \"Spinning...\"");
		ItemStack pane = top("Alex").getItem(4);
		entering = top("Alex").getItem(9);
		server.run("tick 2");
		// Spinning left to right, the item entering at slot 9 moves to 10 while the first row
		// stays put.
		assertSame(entering, top("Alex").getItem(10));
		assertSame(pane, top("Alex").getItem(4));
		assertEquals("§eTip: wait", top("Alex").getItem(5).getItemMeta().getDisplayName());
		assertGivesTheItemIn(server, 13);
	}

	@Test
	public void theSpinShowsOnlyLootsOfItsRarities() throws Exception {
		TestServer server = start();
		Main.spineffect.getConfig().set("default.rarities.common", 0);
		// one row: the layout's second row is left out
		Main.spineffect.getConfig().set("default.size", 1);
		server.run("click Alex 16", "tick 30");
		assertEquals(9, top("Alex").getSize());
		// Every one of the 9 slots must hold one of the three non-common loots.
		for (int slot = 0; slot < 9; slot++) {
			String name = top("Alex").getItem(slot).getItemMeta().getDisplayName();
			assertTrue(name, Arrays.asList("§dVIP rank", "§bA kit", "§aA trip home").contains(name));
		}
	}

	@Test
	public void theEditorsTogglesAreWrittenBySaveAndBySaveAndReload() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex", "cmd Alex treasures spineditor default", "click Alex 20", "click Alex 21", "click Alex 39");
		// Slot 20 turned rainbow-glass off, shown as a book, while 21 and 39 turned their options
		// on, shown as enchanted books, as the save below confirms.
		assertEquals(Arrays.asList(Material.BOOK, Material.ENCHANTED_BOOK, Material.ENCHANTED_BOOK),
				Arrays.asList(top("Alex").getItem(20).getType(), top("Alex").getItem(21).getType(), top("Alex").getItem(39).getType()));
		assertFalse(file("spineffects.yml").contains("rainbow-glass: false"));
		assertPrinted(server.run("click Alex 47"), "to Alex: Successfully saved config!", "sound to Alex: ENTITY_PLAYER_LEVELUP");
		assertPrinted(file("spineffects.yml"), "rainbow-glass: false", "left-to-right-spin: true", "start-empty: true");
		// Slot 46 saves and reloads, so start-empty comes back true from the file.
		server.run("click Alex 20", "click Alex 46");
		assertPrinted(file("spineffects.yml"), "rainbow-glass: true");
		assertTrue(Main.spineffect.getConfig().getBoolean("default.start-empty"));
	}

	@Test
	public void theSizePickerSetsTheRows() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex", "cmd Alex treasures spineditor default", "click Alex 22");
		assertEquals("Spin Effect Editor§1", top("Alex").getName());
		// Clicking slot 10 gives one row and slot 12 gives 3 rows, which the size button then
		// shows as its amount.
		server.run("click Alex 12");
		assertEquals(3, Main.spineffect.getConfig().getInt("default.size"));
		assertEquals(3, top("Alex").getItem(22).getAmount());
		// one row: the designer shows what of the layout fits in it
		server.run("click Alex 22", "click Alex 10", "click Alex 24");
		assertEquals(9, top("Alex").getSize());
		assertEquals(Material.GOLD_BLOCK, top("Alex").getItem(4).getType());
	}

	@Test
	public void theDesignerSavesItsLayoutWhenClosed() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex", "cmd Alex treasures spineditor default", "click Alex 24");
		// The designer marks the reward slot with a gold block: slot 4 here, 5 when counted from
		// 1.
		assertEquals(Material.GOLD_BLOCK, top("Alex").getItem(4).getType());
		server.run("put Alex 2 WOOL:14 3", "put Alex 13 DIAMOND_BLOCK");
		assertPrinted(server.run("close Alex"), "to Alex: Changes saved!");
		FileConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/Treasures/spineffects.yml"));
		// Slots are saved counted from 1: the wool in slot 2 drops 3 from item-spins, and the
		// diamond block in slot 13 adds 14.
		assertEquals(Arrays.asList(1, 2, 4, 6, 7, 8, 9, 14), saved.getIntegerList("default.item-spins"));
		assertEquals(Collections.singletonList(5), saved.getIntegerList("default.rewarditem-slots"));
		assertTrue(saved.getStringList("default.items").contains("3;WOOL:14;3"));
		assertEquals("eight panes and the wool", 9, saved.getStringList("default.items").size());
		assertPrinted(server.run("tick 1"), "Alex opened \"Spin Effect Editor\"");
	}
}
