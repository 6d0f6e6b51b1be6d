/*
 * Reads and changes per-player key counts, identified by UUID string and key name. Each method
 * checks Main.sql: when it is false the count lives in the keys config at "storgare.<uuid>.<key>",
 * otherwise SQLPlayer stores it. The OfflinePlayer variant of addKey can also clamp the new total
 * to a per-treasure "key-limit" from the main config.
 */
package me.elvivel.treasures.api;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.SQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class TreasuresKeys {

	public static int getKey(String uuid, String key) {
		if(!Main.sql) {
	    	// Bukkit's getInt returns 0 for a missing path, so a player without an entry reads as
	    	// 0 keys.
	    	return Main.keys.getConfig().getInt("storgare." + uuid + "." + key);
		}else {
			return SQLPlayer.getInteger(uuid, key);
		}
	}
	
	/**
	 * Sets the key to this value
	 */
	public static void setKey(String uuid, String key, int value) {
		if(!Main.sql) {
			Main.keys.getConfig().set("storgare." + uuid + "." + key, value);
		}else {
			SQLPlayer.setInteger(uuid, key, value);
		}
	}
	
	/**
	 * Add an int to the previous value
	 */
	public static void addKey(String uuid, String key, int value) {
		if(!Main.sql) {
			// Reads the current count through getKey, then writes current plus value.
			Main.keys.getConfig().set("storgare." + uuid + "." + key, TreasuresKeys.getKey(uuid, key)+value);
		}else {
			SQLPlayer.addInteger(uuid, key, value);
		}
	}
	/**
	 * Add an int to the previous value with the possibility to set a maximum
	 * of keys
	 */
	public static void addKey(OfflinePlayer bPlayer, String key, int value, boolean checkLimit) {
		if(!Main.sql) {
			Main.keys.getConfig().set("storgare." + bPlayer.getUniqueId().toString() + "." + key, TreasuresKeys.getKey(bPlayer.getUniqueId().toString(), key)+value);
		}else {
			SQLPlayer.addInteger(bPlayer.getUniqueId().toString(), key, value);
		}
		// With checkLimit false the addition stands even if it exceeds the limit.
		if(!checkLimit) return;
		
		// A non-null string means the key-limit setting exists for this treasure.
		if(Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + key + ".key-limit") != null) {
			// Example: limit 5, count was 4, value 3 gives 7, which is over 5, so the count is set
			// back to 5 and the player is told.
			if(TreasuresKeys.getKey(bPlayer.getUniqueId().toString(), key) > Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + key + ".key-limit")) {
				TreasuresKeys.setKey(bPlayer.getUniqueId().toString(), key, Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + key + ".key-limit"));
				
				// Looked up by name among online players; an offline player gets the clamp but no
				// sound or message.
				Player player = Bukkit.getPlayer(bPlayer.getName());
				if(player == null)return;
				player.playSound(player.getLocation(), Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
				player.sendMessage(Main.msgs.getConfig().getString("too-much-key").replaceAll("&", "§"));
			}
		}
	}
	
}
