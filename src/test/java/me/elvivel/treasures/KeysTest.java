/*
 * Checks buying and spending keys: buying one by right-clicking a treasure with no keys, buying
 * through slot 14's purchase item up to the key-limit, and opening with required-key-to-open. Each
 * check reads printed output, the key count from TreasuresKeys, and the results the open events
 * gave.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import me.elvivel.treasures.api.TreasuresChestOpenResult;
import me.elvivel.treasures.api.TreasuresKeys;

import org.bukkit.Bukkit;
import org.junit.Test;

public class KeysTest {

	private static int keys(String player, String treasure) {
		// Keys are stored by the player's UUID string, so each name is turned into its UUID.
		return TreasuresKeys.getKey(Bukkit.getOfflinePlayer(player).getUniqueId().toString(), treasure);
	}

	@Test
	public void aRightClickWithNoKeysBuysOne() throws Exception {
		TestServer server = new TestServer();
		server.openMenu("Alex");
		server.run("money Alex 1000");
		config().set("treasures.rare.purchaseable-key", "false");
		assertPrinted(server.run("click Alex 12 right"), "to Alex: This key cannot be bought.");
		config().set("treasures.rare.purchaseable-key", "true");
		// The rare key costs 500: 1000 leaves 500.
		assertPrinted(server.run("click Alex 12 right"), "to Alex: You bought a key.", "sound to Alex: ENTITY_EXPERIENCE_ORB_PICKUP",
				"Alex opened \"Treasures\"", "economy: Alex -500.0, balance 500.0");
		assertEquals(1, keys("Alex", "rare"));
		// only-purchase-item buys a key of its purchase-chest at its own price, and opens nothing
		assertPrinted(server.run("click Alex 14"), "to Alex: You bought a key.", "economy: Alex -300.0, balance 200.0");
		assertEquals(2, keys("Alex", "rare"));
		// and only while that chest holds fewer keys than its key-limit of 5
		server.run("money Alex 300", "cmd console treasures givekey Alex rare 2");
		assertPrinted(server.run("click Alex 14"), "to Alex: You bought a key.");
		assertPrinted(server.run("click Alex 14"), "to Alex: You already have the most keys allowed.");
		assertEquals(5, keys("Alex", "rare"));
		// Bob joins with no money and reaches the menu through the chest at 2,64,2.
		assertPrinted(server.run("join Bob", "rightclick Bob 2 64 2", "click Bob 12 right"), "to Bob: You do not have enough money.");
		assertEquals(0, keys("Bob", "rare"));
		// The two right-clicks on slot 12 each end as FAIL_OTHER, whether the key was bought or
		// not, and Bob's ends as FAIL_NOT_ENOUGH_MONEY; the slot-14 clicks add no entry.
		assertEquals(Arrays.asList(TreasuresChestOpenResult.FAIL_OTHER, TreasuresChestOpenResult.FAIL_OTHER,
				TreasuresChestOpenResult.FAIL_NOT_ENOUGH_MONEY), server.opened);
	}

	@Test
	public void openingTakesTheRequiredKeysAndNoMoney() throws Exception {
		TestServer server = new TestServer();
		server.openMenu("Alex");
		config().set("treasures.rare.required-key-to-open", 3);
		server.run("money Alex 1000", "cmd console treasures givekey Alex rare 2");
		// 2 keys are fewer than the 3 required.
		assertPrinted(server.run("click Alex 12"), "to Alex: You do not have enough keys.");
		server.run("cmd console treasures givekey Alex rare 1");
		// With exactly 3 keys, opening takes all of them and no money, which is why no economy
		// line is printed.
		assertFalse(server.run("click Alex 12").contains("economy"));
		assertEquals(0, keys("Alex", "rare"));
		assertEquals(Arrays.asList(TreasuresChestOpenResult.FAIL_NOT_ENOUGH_KEYS, TreasuresChestOpenResult.SUCCESS),
				server.opened);
	}
}
