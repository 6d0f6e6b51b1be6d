/*
 * Tests the plug-in end to end inside TestServer. Each test starts a fresh server, whose
 * constructor empties plugins/ and clears Click's static collections, so no state carries over
 * between tests. Tests drive the server with console lines such as join, cmd, rightclick, click
 * and tick, then check the printed output, the top inventory, the live config and files under
 * plugins/Treasures. openMenu sets up a chest at 2 64 2, registers it with /treasures create and
 * opens its menu.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.config;
import static me.elvivel.treasures.TestServer.file;
import static me.elvivel.treasures.TestServer.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import me.elvivel.treasures.api.TreasuresKeys;
import me.elvivel.treasures.api.TreasuresMoney;
import me.elvivel.treasures.events.Click;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_11_R1;
import me.elvivel.treasures.spincreator.spin.ManageSpin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.Test;

public class PluginTest {

	@Test
	public void startWritesTheFilesAndKeysAreSavedEvery6000TicksAndAtStop() throws Exception {
		TestServer server = new TestServer();
		for (String name : Arrays.asList("config.yml", "messages.yml", "keys.yml", "spineffects.yml")) {
			assertTrue(name, new File("plugins/Treasures", name).exists());
		}
		assertTrue(Main.anim instanceof OpenAnim_1_11_R1);
		server.run("cmd console treasures givekey Alex common 2");
		// A given key is not written to keys.yml at once; it is saved 6000 ticks later and again
		// on stop, where the extra key makes 2 + 1 = 3.
		assertFalse(file("keys.yml").contains("common: 2"));
		server.run("tick 6000");
		assertTrue(file("keys.yml").contains("common: 2"));
		server.run("cmd console treasures givekey Alex common 1", "stop");
		assertTrue(file("keys.yml").contains("common: 3"));
	}

	@Test
	public void createTogglesTheNextRightClickedBlock() throws Exception {
		TestServer server = new TestServer();
		String out = server.run("join Alex", "cmd Alex treasures create", "rightclick Alex 2 64 2");
		assertPrinted(out, "to Alex: Treasure opener added.");
		// The block is stored as x;y;z;world, both in the live config and in config.yml on disk.
		assertEquals(Collections.singletonList("2;64;2;world"), config().getStringList("treasure-blocks"));
		assertTrue(file("config.yml").contains("2;64;2;world"));
		assertPrinted(server.run("rightclick Alex 2 64 2"), "Alex opened \"Treasures\"");
		// With the menu closed, create plus a right-click on a block already listed removes it
		// instead of adding it.
		out = server.run("close Alex", "cmd Alex treasures create", "rightclick Alex 2 64 2");
		assertPrinted(out, "to Alex: Treasure opener removed.");
		assertTrue(config().getStringList("treasure-blocks").isEmpty());
		assertPrinted(server.run("cmd console treasures create"), "console: Usage: /treasures");
	}

	@Test
	public void theMenuShowsEveryTreasure() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex", "money Alex 150", "cmd console treasures givekey Alex rare 2");
		server.openMenu("Alex");
		assertEquals(Material.CHEST, top("Alex").getItem(10).getType());
		assertEquals("§aCommon Treasure", top("Alex").getItem(10).getItemMeta().getDisplayName());
		// Alex has 150 coins and the common treasure costs 100, so its lore says it can be bought.
		assertEquals(Arrays.asList("§7Costs 100 coins.", "§aYou can buy this."), top("Alex").getItem(10).getItemMeta().getLore());
		for (int slot : new int[] {12, 13}) {
			assertEquals(2, top("Alex").getItem(slot).getAmount());
			assertEquals("§7You have 2 key(s).", top("Alex").getItem(slot).getItemMeta().getLore().get(0));
		}
		assertEquals(10, top("Alex").getItem(14).getData().getData());
		assertEquals(Material.SKULL_ITEM, top("Alex").getItem(16).getType());
		// The treasure in slot 16 costs 200, more than the 150 coins, so its second lore line
		// refuses.
		assertEquals("§cYou cannot afford this.", top("Alex").getItem(16).getItemMeta().getLore().get(1));
	}

	@Test
	public void givekeyKeepsToTheKeyLimit() throws Exception {
		TestServer server = new TestServer();
		Player alex = server.openMenu("Alex");
		// Asking for 7 rare keys leaves Alex at 5 and sends the limit message.
		assertPrinted(server.run("cmd console treasures givekey Alex rare 7"), "to Alex: You already have the most keys allowed.");
		assertEquals(5, TreasuresKeys.getKey(alex.getUniqueId().toString(), "rare"));
		// Bob never joined; the keys go to the offline player's id, looked up by name.
		server.run("cmd console treasures givekey Bob common 9");
		assertEquals(9, TreasuresKeys.getKey(Bukkit.getOfflinePlayer("Bob").getUniqueId().toString(), "common"));
		assertPrinted(server.run("cmd console treasures givekey Bob common x"), "console: Usage: /treasures");
	}

	@Test
	public void placeholdersAnswerKeysPricesAndMenuLore() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex", "money Alex 150", "cmd console treasures givekey Alex rare 2");
		// With 2 rare keys and 150 coins, common at 100 is affordable, spin at 200 is not, and
		// rare costs 500.
		assertPrinted(server.run("papi Alex %treasures_keys_rare% %treasures_canbuy_treasure_common% %treasures_canbuy_treasure_spin% %treasures_treasure_price_rare%"),
				"2 true false 500");
		// Menu lore goes through placeholders, so this line shows the spin price, 200.
		config().set("treasures.common.lore", Collections.singletonList("%treasures_treasure_price_spin%"));
		server.openMenu("Alex");
		assertEquals(Collections.singletonList("200"), top("Alex").getItem(10).getItemMeta().getLore());
	}

	@Test
	public void theApiKeepsKeysAndMoney() throws Exception {
		TestServer server = new TestServer();
		server.run("join Alex");
		Player alex = Bukkit.getPlayer("Alex");
		String id = alex.getUniqueId().toString();
		TreasuresKeys.setKey(id, "rare", 4);
		// addKey with a negative amount takes keys away: 4 - 1 = 3.
		TreasuresKeys.addKey(id, "rare", -1);
		assertEquals(3, TreasuresKeys.getKey(id, "rare"));
		TreasuresMoney.addMoney(alex, 50);
		TreasuresMoney.removeMoney(alex, 20);
		// Money works the same way: 50 - 20 = 30, compared with no tolerance.
		assertEquals(30, TreasuresMoney.getMoney(alex), 0);
	}

	@Test
	public void quitClearsThePlayerAndEffectStandsCannotBeUsed() throws Exception {
		TestServer server = new TestServer();
		config().set("treasures.common.opening-effect", "HOVER_BLOCK");
		config().set("treasures.common.opening-particle", "CHEST");
		server.openMenu("Alex");
		// 100 coins pay exactly for the common treasure in slot 10, which starts the hover-block
		// effect.
		server.run("money Alex 100", "click Alex 10");
		assertPrinted(server.run("entities"), "ArmorStand #1", "named \"Treasures\"", "helmet CHEST");
		assertPrinted(server.run("interact Alex 1"), "Alex may not use ArmorStand #1");
		// After the effect's 200 ticks, the right-click reopens the menu and create adds Alex to
		// Click.creator; together with the hand-filled reward entry, quitting has per-player
		// records to clear.
		server.run("tick 200", "rightclick Alex 2 64 2", "cmd Alex treasures create");
		ManageSpin.rewardhash.put("Alex", Collections.emptyList());
		server.run("quit Alex");
		assertFalse(Click.chest.containsKey("Alex"));
		assertFalse(Click.creator.contains("Alex"));
		assertFalse(ManageSpin.rewardhash.containsKey("Alex"));
	}
}
