/*
 * Opens treasures with each opening effect and reads the test server's printed output to check the
 * particles, sounds, entities and lightning each shows, that each ends in a reward, and that web
 * effects scale with their ring count.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class EffectsTest {

	/** The particles of a name that the player was shown. */
	private static int shown(String output, String particle) {
		// Sums every printed NAME=n count, so the lines FLAME=20 and FLAME=15 give 35.
		int count = 0;
		Matcher matcher = Pattern.compile(particle + "=(\\d+)").matcher(output);
		while (matcher.find()) {
			count += Integer.parseInt(matcher.group(1));
		}
		return count;
	}

	@Test
	public void everyOpeningEffectEndsInTheReward() throws Exception {
		// effect, opening-particle, result-effect, then what it shows; "!" marks what it must not
		String[][] effects = {
				{"FIREWORK", "FLAME", "LIGHTNING", "bursts at 2.50,94.00,2.50", "[BALL_LARGE", "(lid open)", "!lightning"},
				{"HOVER_BLOCK", "CHEST", "LIGHTNING", "spawned ArmorStand", "sound BLOCK_NOTE_PLING", "sound BLOCK_NOTE_SNARE", "lightning at 2.00,65.00,2.00"},
				{"HELIX", "HEART/VILLAGER_HAPPY", "EXPLOSION", "HEART=", "VILLAGER_HAPPY=", "sound ENTITY_GENERIC_EXPLODE", "EXPLOSION_NORMAL=15"},
				{"SOUL", "FLAME", "SPELL", "FLAME=", "SPELL_WITCH=20"},
				{"WEB", "FLAME/COLOR_255_0_0", "NONE", "REDSTONE=", "FLAME=35", "sound ENTITY_GENERIC_EXPLODE"},
				{"EXPLOSIVE", "FLAME", "NONE", "FLAME=40", "sound UI_BUTTON_CLICK"},
				{"EXPLOSIVE_SOUNDLESS", "FLAME", "NONE", "FLAME=40", "!UI_BUTTON_CLICK"},
				{"INCR_CIRCLE", "FLAME", "LIGHTNING", "FLAME=", "lightning"},
				{"TOTEM", "CHEST/FLAME/TOTEM", "NONE", "spawned ArmorStand", "sound BLOCK_NOTE_PLING", "sound ITEM_TOTEM_USE", "TOTEM=250"},
				{"TOTEM_SOUNDLESS", "CHEST", "NONE", "sound ITEM_TOTEM_USE", "TOTEM=250", "!BLOCK_NOTE_PLING"},
				{"BATS", "FLAME", "NONE", "spawned Bat", "removed Bat", "FLAME="}};
		// config.yml on disk, so its defaults are not copied and the rarities below are the only ones
		TestServer server = new TestServer("config.yml", TestServer.resource("config.yml"));
		server.openMenu("Alex");
		// Enough for all eleven openings at 100 each.
		server.run("money Alex 10000");
		// A single rarity with chance 1, so every draw lands on common.
		config().set("treasures.common.rarities", TestServer.yaml("{common: {chance: 1}}"));
		for (String[] effect : effects) {
			config().set("treasures.common.opening-effect", effect[0]);
			config().set("treasures.common.opening-particle", effect[1]);
			config().set("treasures.common.result-effect", effect[2]);
			// The 200 ticks let each effect run to its end before its output is checked.
			String out = server.run("click Alex 10", "tick 200", "rightclick Alex 2 64 2");
			for (int i = 3; i < effect.length; i++) {
				if (effect[i].startsWith("!")) {
					// The message names both the effect and the entry, so a failure shows which
					// row broke.
					assertFalse(effect[0] + " shows " + effect[i], out.contains(effect[i].substring(1)));
				} else {
					assertPrinted(out, effect[i]);
				}
			}
		}
		// server.found collects one reward event per reward, so its size equals the row count only
		// if every effect gave one.
		assertEquals(effects.length, server.found.size());
	}

	@Test
	public void webDrawsOneRingMoreForDoubleAndTriple() throws Exception {
		TestServer server = new TestServer();
		server.openMenu("Alex");
		server.run("money Alex 1000");
		// The colour part of this setting is what the test counts as REDSTONE particles.
		config().set("treasures.common.opening-particle", "FLAME/COLOR_255_0_0");
		// 3150 REDSTONE particles per ring, so WEB, WEB_DOUBLE and WEB_TRIPLE must show 3150, 6300
		// and 9450.
		int ring = 150 * 21;
		String[] webs = {"WEB", "WEB_DOUBLE", "WEB_TRIPLE"};
		for (int rings = 1; rings <= 3; rings++) {
			config().set("treasures.common.opening-effect", webs[rings - 1]);
			assertEquals(webs[rings - 1], rings * ring, shown(server.run("click Alex 10", "tick 200", "rightclick Alex 2 64 2"), "REDSTONE"));
		}
	}

	@Test
	public void theDefaultEffectsBatsAreSilentAndInvisible() throws Exception {
		TestServer server = new TestServer();
		server.openMenu("Alex");
		config().set("treasures.common.opening-effect", "BATS");
		server.run("money Alex 1000", "click Alex 10");
		String out = server.run("entities");
		// Splitting on "Bat #" gives one more piece than there are bats, so subtracting one counts
		// them: 3.
		assertEquals(3, out.split("Bat #").length - 1);
		// The first bat sits at the centre of the block above the chest at 2,64,2.
		assertPrinted(out, "Bat #1 at 2.50,65.00,2.50 silent invisibility");
	}
}
