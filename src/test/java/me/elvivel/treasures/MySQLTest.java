/*
 * Runs the plugin against a local MySQL-protocol database with keys.yml set to use MySQL. Each
 * test reads the Treasures and players_coins tables directly over JDBC to check bought and used
 * keys and the COINSAPI balance, and starts from dropped tables.
 */
package me.elvivel.treasures;

import static me.elvivel.treasures.TestServer.assertPrinted;
import static me.elvivel.treasures.TestServer.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.elvivel.treasures.api.TreasuresMoney;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs the MariaDB server on this machine with database, user and password "treasures" (.ci/run
 * makes them).
 */
public class MySQLTest {

	private static Connection database() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost/treasures", "treasures", "treasures");
	}

	/**
	 * Runs a query with one string parameter and returns the first column of the first row; the
	 * query must return at least one row.
	 */
	private static int value(String sql, String parameter) throws SQLException {
		try (Connection connection = database(); PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, parameter);
			ResultSet result = statement.executeQuery();
			result.next();
			return result.getInt(1);
		}
	}

	private static TestServer start(String currency) throws Exception {
		YamlConfiguration keys = TestServer.resource("keys.yml");
		keys.set("use-mysql", true);
		YamlConfiguration config = TestServer.resource("config.yml");
		config.set("currency", currency);
		// Both files are written before the server starts, so the plugin opens the database on
		// load.
		return new TestServer("keys.yml", keys, "config.yml", config);
	}

	@Before
	public void newDatabase() throws SQLException {
		try (Connection connection = database(); Statement statement = connection.createStatement()) {
			// Dropping both tables before each test means no rows from an earlier run are counted.
			statement.executeUpdate("DROP TABLE IF EXISTS Treasures, players_coins");
		}
	}

	@Test
	public void keysAreBoughtAndUsedInMySQL() throws Exception {
		TestServer server = start("VAULT");
		server.openMenu("Alex");
		String alex = Bukkit.getPlayer("Alex").getUniqueId().toString();
		// Opening the menu has already given Alex a row whose four key columns sum to 0.
		assertEquals(0, value("SELECT rare + common + rarekey + spin FROM Treasures WHERE PLAYER = ?", alex));
		assertPrinted(server.run("money Alex 1000", "click Alex 12 right"), "to Alex: You bought a key.");
		// Buying raises rare to 1, and the opening below takes it back to 0.
		assertEquals(1, value("SELECT rare FROM Treasures WHERE PLAYER = ?", alex));
		assertPrinted(server.run("click Alex 12"), "event TreasuresChestOpenEvent");
		assertEquals(0, value("SELECT rare FROM Treasures WHERE PLAYER = ?", alex));
	}

	@Test
	public void theCoinsApiBalanceIsReadAndChargedInPlayersCoins() throws Exception {
		try (Connection connection = database(); Statement statement = connection.createStatement()) {
			// The test makes players_coins itself and seeds Alex with 300 coins.
			statement.executeUpdate("CREATE TABLE players_coins (player_name varchar(64), coins bigint)");
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO players_coins VALUES (?, ?)")) {
				insert.setString(1, "Alex");
				insert.setInt(2, 300);
				insert.executeUpdate();
			}
		}
		TestServer server = start("COINSAPI");
		server.openMenu("Alex");
		assertEquals("§aYou can buy this.", top("Alex").getItem(10).getItemMeta().getLore().get(1));
		server.run("click Alex 10");
		// 300 less 100 leaves 200.
		assertEquals(200, value("SELECT coins FROM players_coins WHERE player_name = ?", "Alex"));
		// a balance that cannot be read as an int is not written over
		try (Connection connection = database(); Statement statement = connection.createStatement()) {
			// 3000000000 is above the int maximum of 2147483647, so the balance cannot be read as
			// an int.
			statement.executeUpdate("UPDATE players_coins SET coins = 3000000000");
		}
		// The failed read throws, and the next query shows the row still holds its old value.
		assertThrows(IllegalStateException.class, () -> TreasuresMoney.addMoney(Bukkit.getPlayer("Alex"), 50));
		assertEquals(1, value("SELECT COUNT(*) FROM players_coins WHERE coins = 3000000000 AND player_name = ?", "Alex"));
	}
}
