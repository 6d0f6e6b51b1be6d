/*
 * On quit, removes the player's name from Click's opener and creator state and from ManageSpin's
 * per-player maps, so nothing from the session is carried over. On join, when SQL storage is on, a
 * player row is created if none exists yet.
 */
package me.elvivel.treasures.events;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.SQLPlayer;
import me.elvivel.treasures.spincreator.spin.ManageSpin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Leave implements Listener{
	
	
    @EventHandler
    public void leave(PlayerQuitEvent e) {
        Click.chest.remove(e.getPlayer().getName());
        Click.creator.remove(e.getPlayer().getName());
        
        ManageSpin.rewardhash.remove(e.getPlayer().getName());
        ManageSpin.rarityhash.remove(e.getPlayer().getName());
        ManageSpin.rdmval.remove(e.getPlayer().getName());
    }
    
    @EventHandler
    public void join(PlayerJoinEvent e) {
    	if(Main.sql) {
    		if(!SQLPlayer.playerExists(e.getPlayer())) {
    			SQLPlayer.createPlayer(e.getPlayer());
    		}
    	}
    }

}
