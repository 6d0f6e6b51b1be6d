/*
 * Handles right-clicks on blocks for the treasure openers. A player whose name is in creator makes
 * one configuring click: it is consumed, and the clicked block's "x;y;z;world" entry is added to
 * or removed from the treasure-blocks config list, which is then saved. For other players, a click
 * on a listed block is cancelled, the block's location is stored in chest under the player's name
 * and Utils.open runs. Leave clears both creator and chest when a player quits.
 */
package me.elvivel.treasures.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Click implements Listener {
	
	/**
	 * Names of players whose next block right-click toggles an opener; each name is removed after
	 * one click.
	 */
	public static ArrayList<String> creator = new ArrayList<String>();
	public static String latestcreator = "null";
	public static ArrayList<Location> inuse = new ArrayList<Location>();
	public static HashMap<String,Location> chest = new HashMap<String,Location>();
    
    @EventHandler
    public void interact(PlayerInteractEvent e){
    	// RIGHT_CLICK_BLOCK guarantees getClickedBlock is non-null below.
    	if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
	    	Player player = e.getPlayer();
	    	if(creator.contains(player.getName())) {
	    		
	    		e.setCancelled(true);
	    		creator.remove(player.getName());
	    		List<String>locs = Main.getProvidingPlugin(Main.class).getConfig().getStringList("treasure-blocks");
	    		// The entry string must match the format containsLoc parses; a block already
	    		// listed is removed instead, so the same click both adds and removes.
	    		if(!locs.contains(e.getClickedBlock().getX() + ";" + e.getClickedBlock().getY() + ";" + e.getClickedBlock().getZ() + ";" + e.getClickedBlock().getWorld().getName())) {
	    			locs.add(e.getClickedBlock().getX() + ";" + e.getClickedBlock().getY() + ";" + e.getClickedBlock().getZ() + ";" + e.getClickedBlock().getWorld().getName());
	    			player.sendMessage(Main.msgs.getConfig().getString("added-treasure-opener").replaceAll("&", "§"));
	    		}else {
	    			locs.remove(e.getClickedBlock().getX() + ";" + e.getClickedBlock().getY() + ";" + e.getClickedBlock().getZ() + ";" + e.getClickedBlock().getWorld().getName());
	    			player.sendMessage(Main.msgs.getConfig().getString("removed-treasure-opener").replaceAll("&", "§"));
	    		}
	    		Main.getProvidingPlugin(Main.class).getConfig().set("treasure-blocks", locs);
	    		Main.getProvidingPlugin(Main.class).saveConfig();
	    		
	    	}else {
	    		if(containsLoc(e.getClickedBlock().getLocation())) {
		    		e.setCancelled(true);
		    		// The click stays cancelled even when this returns early without opening.
		    		if(player.isSneaking() && player.getInventory().getItemInHand() != null) return;
		    		// Overwrites any earlier location stored for this player.
		    		chest.put(player.getName(),e.getClickedBlock().getLocation());
		    		Utils.open(player);
	    		}
	    	}
    	}
    }
    
    /**
     * Parses every treasure-blocks entry on each call; an entry without four ';'-separated parts
     * or with non-integer coordinates throws here.
     */
    private boolean containsLoc(Location l) {
    	for(String s : Main.getProvidingPlugin(Main.class).getConfig().getStringList("treasure-blocks")) {
    		String[]strings = s.split(";");
    		// Block locations have whole-number coordinates, so comparing the doubles to parsed
    		// ints is exact; worlds are compared by reference against Bukkit.getWorld.
    		if(l.getX() == Integer.parseInt(strings[0]) && l.getY() == Integer.parseInt(strings[1]) &&l.getZ() == Integer.parseInt(strings[2]) &&l.getWorld() == Bukkit.getWorld(strings[3])) {
    			return true;
    		}
    	}
    	return false;
    }
    
}
