/*
 * Reads, adds and removes a player's money in whichever currency Main.currency selects: Vault
 * economy, the CoinsAPI SQL table keyed by player name, TokenEnchant tokens, or a physical item of
 * Main.itemcurrency. Each method tests the currency types in the same order and acts only on the
 * first match.
 */
package me.elvivel.treasures.api;

import com.vk2gpz.tokenenchant.api.TokenEnchantAPI;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.MoneyType;
import me.elvivel.treasures.SQLCoins;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TreasuresMoney {

	/**
	 * Returns the current money a player has
	 */
	public static double getMoney(Player player) {
		// Any exception, such as a currency plugin that is not loaded, is logged and reported as
		// 0.
		try {
			if(Main.currency == MoneyType.VAULT) {
				return Main.econ.getBalance(player);
			}else if(Main.currency == MoneyType.COINSAPI){
				return SQLCoins.getInteger(player.getName(), "coins");
			}else if(Main.currency == MoneyType.TOKENENCHANT){
				return TokenEnchantAPI.getInstance().getTokens(player);
			}else if(Main.currency == MoneyType.ITEM){
				// Item currency is the total amount of plain stacks of the currency material in
				// the inventory.
				int moneyincl = 0;
				for(ItemStack a : player.getInventory().getContents()){
		    		if(a != null && a.getType() == Main.itemcurrency){
		    			if(a.hasItemMeta() && (a.getItemMeta().hasDisplayName() || a.getItemMeta().hasLore() || a.getItemMeta().hasEnchants())){
		    				// The loop stops at the first matching stack with a display name, lore
		    				// or enchantments, so stacks after it are not counted; example: plain
		    				// 10, then a named stack, then plain 5 returns 10.
		    				break;
		    			}else{
		    				moneyincl = moneyincl+a.getAmount();
		    			}
		    		}
		    	}
				return moneyincl;
			}
			// Reached only for a currency type none of the branches handle.
			return 0;
		}catch(Exception e) {
			Main.getProvidingPlugin(Main.class).getLogger().warning("Was unable to get " + player.getName() + "'s money. Money plugin not found.");
			return 0;
		}
	}
	
	
	/**
	 * Add an int to the players money
	 */
	public static void addMoney(Player player, int amount) {
		// Only the Vault, CoinsAPI and TokenEnchant types have a branch here; for ITEM no item is
		// given.
		if(Main.currency == MoneyType.VAULT) {
			Main.econ.depositPlayer(player, amount);
		}else if(Main.currency == MoneyType.COINSAPI){
			SQLCoins.addInteger(player.getName(), "coins", amount);
		}else if(Main.currency == MoneyType.TOKENENCHANT){
			TokenEnchantAPI.getInstance().addTokens(player, amount);
		}
	}
	
	/**
	 * Remove an int from the players money
	 */
	public static void removeMoney(Player player, int amount) {
		if(Main.currency == MoneyType.VAULT) {
			Main.econ.withdrawPlayer(player, amount);
		}else if(Main.currency == MoneyType.COINSAPI){
			// CoinsAPI has no subtract call here, so the amount is added as a negative number.
			SQLCoins.addInteger(player.getName(), "coins", amount*-1);
		}else if(Main.currency == MoneyType.TOKENENCHANT){
			TokenEnchantAPI.getInstance().removeTokens(player, amount);
		}else if(Main.currency == MoneyType.ITEM) {
			// Takes up to amount items of the currency material from the inventory.
			player.getInventory().removeItem(new ItemStack(Main.itemcurrency, amount));
		}
	}
	
	
}
