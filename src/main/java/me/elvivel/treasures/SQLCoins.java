/*
 * Reads and writes per-player values in the players_coins table through Main.mysql, with rows
 * keyed by player_name. The Player overloads use the UUID string as the key, and the String
 * overloads use the given text as is. Every getter and setter calls playerExists first, so an
 * unknown player reads as 0 or an empty string, and writes to it do nothing.
 */
package me.elvivel.treasures;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class SQLCoins {

    public static boolean playerExists(Player player) {
        // Returns true only when a row comes back with a non-null player_name. An SQL error is
        // printed and also gives false.
        try (ResultSet rs = Main.mysql.query("SELECT * FROM players_coins WHERE player_name= '" + player.getUniqueId() + "'")) {
            if (!rs.next()) {
                return false;
            }

            return rs.getString("player_name") != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean playerExists(String name) {
        try (ResultSet rs = Main.mysql.query("SELECT * FROM players_coins WHERE player_name= '" + name + "'")) {
            if (!rs.next()) {
                return false;
            }

            return rs.getString("player_name") != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int getInteger(Player player, String column) {
        Integer number = 0;
        if (playerExists(player)) {
            try (ResultSet rs = Main.mysql.query("SELECT * FROM players_coins WHERE player_name='" + player.getUniqueId() + "'")) {
                // The only effect of this if is to move the cursor onto the first row. The value
                // that counts is read on the next line, and JDBC's getInt returns 0 for SQL NULL.
                if((rs.next()) && ((number = rs.getInt(column)) == null)) {

                }
                number = rs.getInt(column);
            } catch (SQLException e) {
                // No 0 in place of the value, or addInteger would write it over the balance.
                throw new IllegalStateException(e);
            }
        }
        return number;
    }

    public static int getInteger(String name, String column) {
        Integer number = 0;
        if (playerExists(name)) {
            try (ResultSet rs = Main.mysql.query("SELECT * FROM players_coins WHERE player_name='" + name + "'")) {
                if((rs.next()) && ((number = rs.getInt(column)) == null)) {

                }
                number = rs.getInt(column);
            } catch (SQLException e) {
                // No 0 in place of the value, or addInteger would write it over the balance.
                throw new IllegalStateException(e);
            }
        }
        return number;
    }

    public static void setInteger(Player player, String column, Integer value) {
        if (playerExists(player)) {
            // The number is written as a quoted literal, for example '25', into the column named
            // by the caller.
            Main.mysql.update("UPDATE players_coins SET " + column + "= '" + value.intValue() + "' WHERE player_name='" + player.getUniqueId() + "';");
        }
    }

    public static void setInteger(String name, String column, Integer value) {
        if (playerExists(name)) {
            Main.mysql.update("UPDATE players_coins SET " + column + "= '" + value.intValue() + "' WHERE player_name='" + name + "';");
        }
    }

    public static void addInteger(Player player, String column, Integer value) {
        if (playerExists(player)) {
            // Reading and writing are separate statements: with 50 stored and value 10, getInteger
            // returns 50 and 60 is written. If the read throws, nothing is written.
            Main.mysql.update("UPDATE players_coins SET " + column + "= '" + (getInteger(player, column) + value) + "' WHERE player_name='" + player.getUniqueId() + "';");
        }
    }

    public static void addInteger(String name, String column, Integer value) {
        if (playerExists(name)) {
            Main.mysql.update("UPDATE players_coins SET " + column + "= '" + (getInteger(name, column) + value) + "' WHERE player_name='" + name + "';");
        }
    }

    public static String getString(Player player, String column) {
        String str = "";
        if (playerExists(player)) {
            try (ResultSet rs = Main.mysql.query("SELECT * FROM players_coins WHERE player_name='" + player.getUniqueId() + "'")) {
                // As in getInteger, this if only advances the cursor, and the next line does the
                // actual read.
                if((rs.next()) && ((str = rs.getString(column)) == null)) {

                }
                str = rs.getString(column);
            } catch (SQLException e) {
                // After an SQL error the method returns "" or whatever had already been read.
                e.printStackTrace();
            }
        }
        return str;
    }

    public static void setString(Player player, String column, String str) {
        if (playerExists(player)) {
            Main.mysql.update("UPDATE players_coins SET " + column + "= '" + str + "' WHERE player_name='" + player.getUniqueId() + "';");
        }
    }

}
