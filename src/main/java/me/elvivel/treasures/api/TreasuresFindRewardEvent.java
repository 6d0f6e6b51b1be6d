/*
 * Bukkit event that reports a reward found by a player, carrying its value, name, item, rarity and
 * broadcast text, all fixed by the constructor. Unlike the chest-open event it is not cancellable.
 * Its static handler list is shared by every instance and returned by both handler getters.
 */
package me.elvivel.treasures.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class TreasuresFindRewardEvent extends Event {
	
	int value;
	String rewardName;
	String rarity;
	ItemStack rewardItemStack;
	Player player;
	String broadcastMessage;
	  
	/**
	 * The rarity parameter comes after the item stack here, while the fields list it before the
	 * item; callers must follow this parameter order.
	 */
	public TreasuresFindRewardEvent(int value, String rewardName, ItemStack rewardItemStack, String rarity, Player player, String broadcastMessage) {
		this.value = value;
		this.rewardName = rewardName;
		this.rewardItemStack = rewardItemStack;
		this.player = player;
		this.rarity = rarity;
		this.broadcastMessage = broadcastMessage;
	}
	
    private static final HandlerList handlers = new HandlerList();
    
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
    
    public Player getPlayer() {
    	return player;
    }
    
    public String getRewardName() {
    	return rewardName;
    }
    
    public ItemStack getRewardItemStack() {
		return rewardItemStack;
	}
    
    public String getRarity() {
		return rarity;
	}
    
    public int getValue() {
    	return value;
    }
    
    public String getBroadcastMessage() {
		return broadcastMessage;
	}
}
