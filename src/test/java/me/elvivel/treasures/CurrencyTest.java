/*
 * Checks that setting currency to ITEM or TOKENENCHANT makes opening the common treasure in slot
 * 10 charge its price of 100 in that currency.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static org.junit.Assert.assertEquals;

import com.vk2gpz.tokenenchant.api.TokenEnchantAPI;

import me.elvivel.treasures.api.TreasuresMoney;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class CurrencyTest {

	/**
	 * The currency item is set to DIAMOND, and config.yml is written before the server starts so
	 * the plugin loads these values.
	 */
	private static TestServer start(String currency) throws Exception {
		YamlConfiguration config = TestServer.resource("config.yml");
		config.set("currency", currency);
		config.set("item-currency-item", "DIAMOND");
		TestServer server = new TestServer("config.yml", config);
		server.openMenu("Alex");
		return server;
	}

	@Test
	public void itemCurrencyPaysWithTheCurrencyItem() throws Exception {
		TestServer server = start("ITEM");
		assertPrinted(server.run("give Alex DIAMOND 150", "click Alex 10"), "event TreasuresChestOpenEvent");
		// 150 diamonds less the price of 100 leaves 50.
		assertEquals(50, TreasuresMoney.getMoney(Bukkit.getPlayer("Alex")), 0);
	}

	@Test
	public void tokenEnchantPaysWithTokens() throws Exception {
		TestServer server = start("TOKENENCHANT");
		server.run("tokens Alex 120", "click Alex 10");
		// 120 tokens less the price of 100 leaves 20.
		assertEquals(20, TokenEnchantAPI.getInstance().getTokens(Bukkit.getPlayer("Alex")), 0);
	}
}
