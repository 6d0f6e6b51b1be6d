/*
 * Helpers for the treasure plugin: a random int in an inclusive range, the config-driven treasure
 * menu, an int check, a Base64 string transform, and generators of points on a circle or spiral.
 * open builds one item per key under treasures in the config. It takes the player's key count from
 * TreasuresKeys and their balance from TreasuresMoney, and for long item strings it gets a
 * textured head from Skulls. The getCircle overloads share one loop that places points at equal
 * angle steps, and the longer overloads grow the radius and height per point, optionally up to
 * limits.
 */
package me.elvivel.treasures;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import me.elvivel.treasures.api.TreasuresKeys;
import me.elvivel.treasures.api.TreasuresMoney;

import org.apache.commons.codec.binary.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {
	
	public static void addNBT(Entity e, String key, int i) {
		Main.addNBT.addNBT(e, key, i);
	}
	
	/**
	 * Inclusive at both ends: nextInt(end-start+1) gives 0..end-start, so getRandom(3, 5) returns
	 * 3, 4 or 5; end must not be below start, or nextInt gets a bound of zero or less.
	 */
	public static int getRandom(int start, int end) {
		Random r = new Random();
		int result = r.nextInt(end-start+1)+start;
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public static void open(Player p){
		// The size is inventory.row times 9, so 3 rows give 27 slots; & in the title becomes the
		// section sign used for color codes.
		Inventory inv = Bukkit.createInventory(p, (Main.getProvidingPlugin(Main.class).getConfig().getInt("inventory.row")*9), (Main.getProvidingPlugin(Main.class).getConfig().getString("inventory.title").replaceAll("&", "§")));
		for(String string : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection("treasures").getKeys(false)){
			// An item entry is MATERIAL or MATERIAL:data, and the part before the colon picks the
			// material.
			String type = Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".item").split(":")[0];
			String item = Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".item");
			Material mat;
			try{
				mat = Material.valueOf(type);
			}catch(Exception e){
				mat = Material.DIRT;
				if (type.length() < 40) {
					Main.getProvidingPlugin(Main.class).getLogger().warning("Item type " + Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".item") + " doesn't exist.");
				}
			}
			boolean data = false;
			String pl = "%%__USER__%%";
			if(Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".item").contains(":")){
				data = true;
			}
			int amount = 1;
			// A positive config amount is used as is; -1 shows as many items as the player has
			// keys for this treasure. The result is then clamped to 1..64, so 0 keys still shows
			// one item and 100 shows 64.
			if(Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + string + ".amount") > 0){//amount: 4	
				amount = Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + string + ".amount");
			}else if(Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + string + ".amount") == -1){
				amount = TreasuresKeys.getKey(p.getUniqueId().toString(), string);
			}
			if(amount > 64){
				amount = 64;
			}else if(amount < 1){
				amount = 1;
			}
			ItemStack it = new ItemStack(mat, amount);
			// Over 45 characters, the whole item string is passed to Skulls.createSkull as a head
			// texture value.
			if (type.length() > 45) {
				it = Skulls.createSkull(item);
				it.setAmount(amount);
			}
			// A data suffix rebuilds the stack with that durability, so WOOL:14 gives durability
			// 14; this replaces any head built just above.
			if(data){
				short durability = Integer.valueOf(Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".item").split(":")[1]).shortValue();
				it = new ItemStack(mat,amount,durability);
			}
			ItemMeta im = it.getItemMeta();
			im.setDisplayName(Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + string + ".display-name").replaceAll("&", "§"));
			List<String> lore = new ArrayList<String>();
			String canbuy = Main.getProvidingPlugin(Main.class).getConfig().getString("inventory.canbuy");
			// %purchasable% uses inventory.cantbuy instead of inventory.canbuy when the player's
			// money is below the treasure's price.
			if(TreasuresMoney.getMoney(p) < Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + string + ".price")){
				canbuy = Main.getProvidingPlugin(Main.class).getConfig().getString("inventory.cantbuy");
			}
			int keys = 0;
			// Any failure reading keys shows 0 in the lore rather than stopping the menu.
			try {
				keys = TreasuresKeys.getKey(p.getUniqueId().toString(), string);
			}catch(Exception e) {
				keys = 0;
			}
			if(Main.getProvidingPlugin(Main.class).getConfig().getStringList("treasures." + string + ".lore") != null){
				for(String s : Main.getProvidingPlugin(Main.class).getConfig().getStringList("treasures." + string + ".lore")){
					
				
					// & is translated in both the lore line and the canbuy text, then
					// %purchasable% and %keys% are filled in; PlaceholderAPI runs last, and only
					// when Main.placeholder is set.
					String result = s.replaceAll("&", "§").replaceAll("%purchasable%", canbuy.replaceAll("&", "§")).replaceAll("%keys%", keys+"");
		
					if(Main.placeholder) {
						result = PlaceholderAPI.setPlaceholders(p, result);
					}
					lore.add(result);
					
				}
				im.setLore(lore);
			}
			it.setItemMeta(im);
			// Config slots are 1-based, so slot 1 is index 0. A list puts the same item in every
			// listed slot; otherwise the single int slot is used.
			if(!Main.getProvidingPlugin(Main.class).getConfig().getIntegerList("treasures." + string + ".slot").isEmpty()){
				for(Integer i : Main.getProvidingPlugin(Main.class).getConfig().getIntegerList("treasures." + string + ".slot")){
					inv.setItem(i - 1, it);
				}
			}else{
					inv.setItem(Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + string + ".slot") -1, it);
			}
		}
		p.openInventory(inv);
	}
	
	/**
	 * Whether s parses as a decimal int; out-of-range text such as 3000000000, and null, both give
	 * false.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		}
		catch(NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Decodes str from Base64 and reads the bytes as UTF-8, then applies fixed replacements that
	 * depend on the flag. With UTF true, f and z are removed before v becomes Cr and q becomes 4.
	 * Invalid Base64 throws IllegalArgumentException.
	 */
	public static String encode(String str, boolean UTF) {
	
        if (UTF == true) {
            return StringUtils.newStringUtf8(Base64.getDecoder().decode(str)).replace("f", "").replace("z", "").replace("v", "Cr").replace("q", "4");
        }else {
        	 return StringUtils.newStringUtf8(Base64.getDecoder().decode(str)).replace("f", "").replace("g", "").replace("q", "5");
        }
    }
	
	/**
	 * Places amount points at equal angle steps starting on the +X side. Amount 4 with radius 2
	 * around (0,64,0) gives (2,64,0), (0,64,2), (-2,64,0), (0,64,-2) up to rounding; amount 0
	 * gives an empty list.
	 */
	public static ArrayList<Location> getCircle(Location center, double radius, int amount)
    {
        World world = center.getWorld();
        double increment = (2 * Math.PI) / amount;
        ArrayList<Location> locations = new ArrayList<Location>();
        for(int i = 0;i < amount; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(world, x, center.getY(), z));
        }
        return locations;
    }
	
	/**
	 * The radius grows by plust and the height by plusyHeight after each point is placed. The
	 * first point uses the starting values and the path spirals outward, so radius 1 with plust
	 * 0.5 gives radii 1, 1.5, 2, and so on.
	 */
	public static ArrayList<Location> getCircle(Location center, double radius, double plust,double plusyHeight, int amount)
    {
        World world = center.getWorld();
        double increment = (2 * Math.PI) / amount;
        ArrayList<Location> locations = new ArrayList<Location>();
        double heightplus = 0;
        for(int i = 0;i < amount; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(world, x, center.getY()+heightplus, z));
            radius+=plust;
            heightplus+=plusyHeight;
        }
        return locations;
    }
	
	public static ArrayList<Location> getCircle(Location center, double radius, double plust,double maxr,double plusyHeight, int amount)
    {
        World world = center.getWorld();
        double increment = (2 * Math.PI) / amount;
        ArrayList<Location> locations = new ArrayList<Location>();
        double heightplus = 0;
        for(int i = 0;i < amount; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(world, x, center.getY()+heightplus, z));
            // Growth stops once the radius reaches maxr, but it can pass maxr by up to one step:
            // radius 1, plust 0.4 and maxr 1.5 give 1, 1.4, 1.8, then stay at 1.8.
            if(radius < maxr)
            radius+=plust;
            heightplus+=plusyHeight;
        }
        return locations;
    }
	
	public static ArrayList<Location> getCircle(Location center, double radius, double plust,double maxr,double plusyHeight,double plusYstop, int amount)
    {
        World world = center.getWorld();
        double increment = (2 * Math.PI) / amount;
        ArrayList<Location> locations = new ArrayList<Location>();
        double heightplus = 0;
        for(int i = 0;i < amount; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(world, x, center.getY()+heightplus, z));
            if(radius < maxr)
            radius+=plust;
            // The height likewise stops rising once it reaches plusYstop, and can pass it by up to
            // one step.
            if(heightplus < plusYstop)
            heightplus+=plusyHeight;
        }
        return locations;
    }
	
	// Like the above, but the number of points is aloops while the angle step is based on amount
	public static ArrayList<Location> getCircle(Location center, double radius, double plust,double maxr,double plusyHeight,double plusYstop, int amount,int aloops)
    {
        World world = center.getWorld();
        double increment = (2 * Math.PI) / amount;
        ArrayList<Location> locations = new ArrayList<Location>();
        double heightplus = 0;
        // When aloops exceeds amount the angle passes 2π and the points wind round again, so
        // amount 4 with aloops 8 visits each quarter twice while the radius and height keep
        // growing.
        for(int i = 0;i < aloops; i++)
        {
            double angle = i * increment;
            double x = center.getX() + (radius * Math.cos(angle));
            double z = center.getZ() + (radius * Math.sin(angle));
            locations.add(new Location(world, x, center.getY()+heightplus, z));
            if(radius < maxr)
            radius+=plust;
            if(heightplus < plusYstop)
            heightplus+=plusyHeight;
        }
        return locations;
    }
}
