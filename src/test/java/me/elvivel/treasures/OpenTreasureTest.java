/*
 * Drives the common treasure through a test server to check the whole opening: charging and click
 * events, the opening effect, drawing a rarity by chance and a reward from its loots, applying
 * each reward type, drawing again when required permissions or duplicate rules exclude a reward,
 * and freeing the chest afterwards. The tests read printed output, server.opened, server.found and
 * Click.inuse, which stays non-empty while an opening runs.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.config;
import static me.elvivel.treasures.TestServer.yaml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.elvivel.treasures.api.TreasuresChestOpenResult;
import me.elvivel.treasures.api.TreasuresFindRewardEvent;
import me.elvivel.treasures.events.Click;

import org.junit.Test;

public class OpenTreasureTest {
	/** Rarity settings that every loots section needs. */
	private static final String QUIET = "broadcast-enabled: false, sound-enabled: false, ";

	/** Alex with 1000 coins and the menu open; config.yml is on disk, so its defaults are not copied. */
	private static TestServer start(String effect) throws Exception {
		TestServer server = new TestServer("config.yml", TestServer.resource("config.yml"));
		server.openMenu("Alex");
		server.run("money Alex 1000");
		config().set("treasures.common.opening-effect", effect);
		// Only the common rarity, with chance 1, so every draw lands on it unless a test replaces
		// this.
		config().set("treasures.common.rarities", yaml("{common: {chance: 1}}"));
		return server;
	}

	/** Opens the common treasure and waits until its chest is free again. */
	private static String open(TestServer server) {
		// A click made while an opening is still running is refused, so each later opening needs
		// this wait first.
		return server.run("click Alex 10", "tick 90", "rightclick Alex 2 64 2");
	}

	private static void loots(String rewards) {
		// QUIET is put in front of the given rewards, so each section has broadcasting and sound
		// turned off.
		config().set("loots.common", yaml("{" + QUIET + rewards + "}"));
	}

	@Test
	public void openingForMoneyPlaysTheEffectAndGivesTheReward() throws Exception {
		TestServer server = start("FIREWORK");
		config().set("loots.common", yaml("{broadcast-enabled: true, broadcast: '&7%player% found %item%', sound-enabled: true,"
				+ " sound: ENTITY_PLAYER_LEVELUP, coins: {reward-type: money, value: 50, item: {type: GOLD_INGOT, name: '&6Coins'}}}"));
		// The price of 100 takes the balance from 1000 to 900.
		assertPrinted(server.run("click Alex 10"), "CONSOLE issued server command: /say Alex clicked the common treasure",
				"economy: Alex -100.0, balance 900.0", "to Alex: Alex is opening a common treasure!", "Alex closed \"Treasures\"");
		assertEquals(TreasuresChestOpenResult.SUCCESS, server.opened.get(0));
		// After 60 ticks the firework bursts one block above the chest, the 50-coin reward brings
		// the balance to 950, and the lid plays action 1 with value 1.
		assertPrinted(server.run("tick 60"), "bursts at 2.50,65.00,2.50: [BALL_LARGE", "spawned Item", "economy: Alex +50.0, balance 950.0",
				"to Alex: Alex found Coins", "sound to Alex: ENTITY_PLAYER_LEVELUP", "CHEST 2,64,2: 1, 1 (lid open)");
		TreasuresFindRewardEvent found = server.found.get(0);
		assertEquals("common", found.getRarity());
		assertEquals("§6Coins", found.getRewardName());
		// The chest is still in use while the reward item is shown.
		assertFalse(Click.inuse.isEmpty());
		// After 100 more ticks the item is removed and the lid closes with value 0, which frees
		// the chest.
		assertPrinted(server.run("tick 100"), "removed Item", "CHEST 2,64,2: 1, 0 (lid closed)");
		assertTrue(Click.inuse.isEmpty());
	}

	@Test
	public void aCancelledOpenEventStopsTheEffect() throws Exception {
		TestServer server = start("FIREWORK");
		// Makes the test server cancel the open event; the money is still taken, but no effect or
		// reward follows.
		server.cancelOpening = true;
		assertPrinted(server.run("click Alex 10"), "economy: Alex -100.0", "event TreasuresChestOpenEvent (cancelled)");
		assertFalse(server.run("tick 200").contains("spawned"));
		assertTrue(server.found.isEmpty());
		assertTrue(Click.inuse.isEmpty());
	}

	@Test
	public void clickEventsRunAndCancelStopsTheOpening() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// The right-click list starts with [cancel], so its command runs but no money is taken,
		// while the left-click list has no [cancel] and goes on to pay.
		config().set("treasures.common.right-click-event", Arrays.asList("[cancel]", "say right %player%"));
		config().set("treasures.common.left-click-event", Arrays.asList("say left %player%"));
		String out = server.run("click Alex 10 right");
		assertPrinted(out, "/say Alex clicked the common treasure", "/say right Alex");
		assertFalse(out.contains("economy"));
		assertPrinted(server.run("click Alex 10"), "/say left Alex", "economy: Alex -100.0");
		// Only the left-click opening reaches the open event.
		assertEquals(1, server.opened.size());
	}

	@Test
	public void refusalsCallTheOpenEventWithTheirReason() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// Slot 16 holds a treasure Alex lacks the permission for.
		assertPrinted(server.run("click Alex 16"), "to Alex: You are not allowed to open this treasure.", "sound to Alex: ENTITY_VILLAGER_NO");
		assertPrinted(server.run("join Bob", "rightclick Bob 2 64 2", "click Bob 10"), "to Bob: You do not have enough money.");
		// Alex starts an opening and goes back to the menu without waiting, so the next click hits
		// a treasure still in use.
		server.run("click Alex 10", "rightclick Alex 2 64 2");
		String out = server.run("click Alex 10");
		assertPrinted(out, "to Alex: This treasure is being opened, wait a moment.");
		assertFalse(out.contains("economy"));
		// The in-use refusal adds no entry; the SUCCESS in the list comes from the opening started
		// just before it.
		assertEquals(Arrays.asList(TreasuresChestOpenResult.FAIL_NO_PERMISSION, TreasuresChestOpenResult.FAIL_NOT_ENOUGH_MONEY,
				TreasuresChestOpenResult.SUCCESS), server.opened);
	}

	@Test
	public void theRarityIsDrawnByChanceAndTheRewardFromItsLoots() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// Common has chance 0 and rare chance 1, so all eight openings draw rare.
		config().set("treasures.common.rarities", yaml("{common: {chance: 0}, rare: {chance: 1}}"));
		for (int i = 0; i < 8; i++) {
			open(server);
		}
		assertEquals(8, server.found.size());
		for (TreasuresFindRewardEvent found : server.found) {
			assertEquals("rare", found.getRarity());
			// The reward must be one of rare's loots.
			assertTrue(found.getRewardName(), Arrays.asList("§dVIP rank", "§bA kit", "§aA trip home").contains(found.getRewardName()));
		}
	}

	@Test
	public void everyRewardTypeIsApplied() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// Each row is a reward setting followed by the output lines it must print; a randomvalue
		// range like 3-3 allows only one value, so the output can be predicted.
		String[][] cases = {
				{"reward-type: command, value: 'give %player% cookie %randomvalue%', randomvalue: 3-3", "CONSOLE issued server command: /give Alex cookie 3"},
				{"reward-type: money, value: 10-10", "economy: Alex +10.0"},
				{"reward-type: permission, value: treasures.vip", "permission Alex + treasures.vip"},
				{"reward-type: item, value: {type: DIAMOND, count: 2, display-name: '&bGem', lore: [found]}", "DIAMOND x2 \"Gem\""},
				{"reward-type: multiple-command, value: [say one, 'say two %player%']", "/say one", "/say two Alex"},
				{"reward-type: player-command, value: 'spawn %randomvalue%', randomvalue: 4-4", "Alex issued server command: /spawn 4"}};
		for (String[] reward : cases) {
			loots("only: {item: {type: STONE, name: prize}, " + reward[0] + "}");
			// copyOfRange passes every expected line after the setting.
			assertPrinted(open(server) + server.run("bal Alex"), Arrays.copyOfRange(reward, 1, reward.length));
		}
		// an item that does not fit in a full inventory drops at the player's feet
		loots("only: {item: {type: STONE, name: prize}, reward-type: item, value: {type: EMERALD, count: 2, display-name: Green}}");
		// 2304 stone fill the 36 inventory slots at 64 each, so the emeralds drop at the player's
		// feet.
		assertPrinted(server.run("give Alex STONE 2304") + open(server), "at 0.50,64.00,0.50 EMERALD x2 \"Green\"");
	}

	@Test
	public void aRewardWhoseRequiredPermsFailIsDrawnAgain() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// a is refused to holders of treasures.nokit, b needs treasures.member, which Alex lacks,
		// and c has no requirement, so once Alex holds nokit every draw must end on c.
		loots("a: {reward-type: command, value: say a, required-perm: ['!treasures.nokit'], item: {type: STONE, name: a}},"
				+ " b: {reward-type: command, value: say b, required-perm: [treasures.member], item: {type: STONE, name: b}},"
				+ " c: {reward-type: command, value: say c, item: {type: STONE, name: c}}");
		server.run("perm Alex treasures.nokit");
		for (int i = 0; i < 6; i++) {
			assertPrinted(open(server), "/say c");
		}
		// with every reward refused, none is given and the chest is freed
		loots("b: {reward-type: command, value: say b, required-perm: [treasures.member], item: {type: STONE, name: b}}");
		// Only b is left, which Alex can never get.
		assertFreedWithNoReward(open(server));
	}

	private static void assertFreedWithNoReward(String out) {
		// The warning, the shown item being removed and the lid closing show the opening ended
		// cleanly without a reward.
		assertPrinted(out, "[WARNING] [Treasures] The rarity common has no reward left that Alex may get.", "removed Item", "(lid closed)");
		assertFalse(out, out.contains("Exception") || out.contains("Error"));
		assertTrue(Click.inuse.isEmpty());
	}

	@Test
	public void aPermissionAlreadyHeldIsPaidForByTheDuplicateSettings() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		config().set("treasures.common.rarities", yaml("{rare: {chance: 1}}"));
		config().set("loots.rare", yaml("{" + QUIET + "vip: {reward-type: permission, value: treasures.vip, item: {type: STONE, name: '&dVIP'}}}"));
		// At tick 30 the entities list shows the reward item during the effect, and the later
		// ticks and right-click let the opening finish.
		String out = server.run("perm Alex treasures.vip", "click Alex 10", "tick 30", "entities", "tick 60", "rightclick Alex 2 64 2");
		assertPrinted(out, "named \"Duplicate: VIP\"");
		// The coins promised in the message and the amount given through /eco must be the same
		// number.
		Matcher paid = Pattern.compile("take (\\d+) coins instead\\.\n.*/eco give Alex (\\d+)").matcher(out);
		assertTrue(out, paid.find());
		assertEquals(paid.group(1), paid.group(2));
		int amount = Integer.parseInt(paid.group(1));
		assertTrue(amount + " is not within rarity-random-value's 100-200", amount >= 100 && amount <= 200);
	}

	@Test
	public void withDuplicateFalseAPermissionAlreadyHeldIsDrawnAgain() throws Exception {
		TestServer server = start("INCR_CIRCLE");
		// Turns off duplicates for this treasure alone, so holding treasures.vip makes every draw
		// fall on cookie and never pay coins instead.
		config().set("treasures.common.duplicate", "false");
		loots("vip: {reward-type: permission, value: treasures.vip, item: {type: STONE, name: vip}},"
				+ " cookie: {reward-type: command, value: say cookie, item: {type: STONE, name: cookie}}");
		server.run("perm Alex treasures.vip");
		for (int i = 0; i < 5; i++) {
			String out = open(server);
			assertPrinted(out, "/say cookie");
			assertFalse(out.contains("instead"));
		}
		// with duplicates disabled, a rarity of held permissions alone gives nothing and says so
		config().set("treasures.common.duplicate", null);
		// With the treasure's own setting removed, the static Main.duplicates decides, and it is
		// set to false here.
		Main.duplicates = false;
		loots("vip: {reward-type: permission, value: treasures.vip, item: {type: STONE, name: vip}}");
		// A rarity holding only a permission Alex already has then gives nothing.
		assertFreedWithNoReward(open(server));
	}
}
