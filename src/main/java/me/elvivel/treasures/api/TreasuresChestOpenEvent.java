/*
 * Bukkit event that reports a chest-open attempt: the result code, price, chest name, chest item
 * and player are all set once by the constructor and read back through getters. It implements
 * Cancellable, so listeners can flag it with setCancelled. Every instance shares one static
 * handler list, which both getHandlers and the static getHandlerList return, as Bukkit event
 * registration requires.
 */
package me.elvivel.treasures.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class TreasuresChestOpenEvent extends Event implements Cancellable {
	
	  /**
	   * Starts false; only setCancelled changes it.
	   */
	  boolean cancelled = false;
	  int price;
	  String chestName;
	  ItemStack chestItemStack;
	  Player player;
	  TreasuresChestOpenResult result;
	  
	public TreasuresChestOpenEvent(TreasuresChestOpenResult result, int price, String chestName, ItemStack chestItemStack, Player player) {
		this.price = price;
		this.chestName = chestName;
		this.chestItemStack = chestItemStack;
		this.player = player;
		this.result = result;
	}
	
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
	
    public boolean isCancelled() {
      return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
      this.cancelled = cancel;
    }
    
    public int getPrice() {
		return price;
	}

    public Player getPlayer() {
    	return player;
    }

    public String getChestName() {
    	return chestName;
    }
    
    public ItemStack getChestItemStack() {
    	return chestItemStack;
    }
    
    public TreasuresChestOpenResult getResult() {
    	return result;
    }
}
