/*
 * Reads and writes one row per player in the Treasures table, keyed by the PLAYER column, which
 * holds either a Player's UUID string or a caller-given string. Each getter and setter first calls
 * a playerExists overload, so a player without a row reads as 0 or the empty string and writes are
 * skipped; createPlayer has to insert the row before any of them can take effect. Column names are
 * passed through column() and caller strings through escape() before being spliced into SQL text
 * sent via Main.mysql. A SQLException is printed and swallowed, and the method returns its
 * starting default.
 */
package me.elvivel.treasures;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class SQLPlayer {
	
	/**
	 * True only when the first row for the UUID has a non-null PLAYER; an empty result or a query
	 * error gives false.
	 */
	public static boolean playerExists(Player p) {
		try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE PLAYER= '" + p.getUniqueId() + "'")) {
			if (rs.next()) {
				if (rs.getString("PLAYER") != null) {
					return true;
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean playerExists(String s) {
		try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE PLAYER= '" + escape(s) + "'")) {
			if (rs.next()) {
				if (rs.getString("PLAYER") != null) {
					return true;
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The caller picks the column to match, so treasureExists("X", "abc") looks for a row whose X
	 * equals abc and reports whether that row's X is non-null.
	 */
	public static boolean treasureExists(String table, String s) {
		try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE " + column(table) + "= '" + escape(s) + "'")) {
			if (rs.next()) {
				if (rs.getString(table) != null) {
					return true;
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void createPlayer(Player p) {
		Main.mysql.update("INSERT INTO Treasures (PLAYER) VALUES ('" + p.getUniqueId() + "')");
	}
	
	/**
	 * Gives 0 when the player has no row or the query fails; otherwise it gives the int in the
	 * named column, where a SQL NULL comes back as 0 from ResultSet.getInt.
	 */
	public static int getInteger(Player p, String table) {
		Integer i = 0;
		if (playerExists(p)) {
			try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE PLAYER='" + p.getUniqueId() + "'")) {
				if (rs.next()) {
					if (Integer.valueOf(rs.getInt(table)) == null) {
						
					}
				}
				i = rs.getInt(table);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static int getInteger(String p, String table) {
		Integer i = 0;
		if (playerExists(p)) {
			try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE PLAYER='" + escape(p) + "'")) {
				if (rs.next()) {
					if (Integer.valueOf(rs.getInt(table)) == null) {
						
					}
				}
				i = rs.getInt(table);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static void setInteger(Player p, String table, Integer i) {
		if (playerExists(p)) {
			Main.mysql.update("UPDATE Treasures SET " + column(table) + "= '" + i.intValue() + "' WHERE PLAYER='" + p.getUniqueId() + "';");
		}
	}
	
	public static void setInteger(String p, String table, Integer i) {
		if (playerExists(p)) {
			Main.mysql.update("UPDATE Treasures SET " + column(table) + "= '" + i.intValue() + "' WHERE PLAYER='" + escape(p) + "';");
		}
	}
	
	/**
	 * Read-modify-write in two statements: getInteger fetches the current value and the sum is
	 * written back, so with 5 stored and i = 3 the column becomes 8.
	 */
	public static void addInteger(Player p, String table, Integer i) {
		if (playerExists(p)) {
			Main.mysql.update("UPDATE Treasures SET " + column(table) + "= '" + (getInteger(p, table)+i) + "' WHERE PLAYER='" + p.getUniqueId() + "';");
		}
	}
	
	public static void addInteger(String p, String table, Integer i) {
		if (playerExists(p)) {
			Main.mysql.update("UPDATE Treasures SET " + column(table) + "= '" + (getInteger(p, table)+i) + "' WHERE PLAYER='" + escape(p) + "';");
		}
	}
	
	/**
	 * Starts from the empty string, which is kept when there is no row or the query fails; a SQL
	 * NULL in the column yields null.
	 */
	public static String getString(Player p, String table) {
		String s = "";
		if (playerExists(p)) {
			try (ResultSet rs = Main.mysql.query("SELECT * FROM Treasures WHERE PLAYER='" + p.getUniqueId() + "'")) {
				if (rs.next()) {
					if (rs.getString(table) == null) {
						
					}
				}
				s = rs.getString(table);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return s;
	}


	
	public static void setString(Player p, String table, String s) {
		if (playerExists(p)) {
			Main.mysql.update("UPDATE Treasures SET " + column(table) + "= '" + escape(s) + "' WHERE PLAYER='" + p.getUniqueId() + "';");
		}
	}
	
	/**
	 * Null becomes the text "null" via String.valueOf; each backslash and each single quote is
	 * doubled, so O'Neil becomes O''Neil inside the quoted literal.
	 */
	private static String escape(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`.
	 */
	private static String column(String name) {
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}
	
	
}
