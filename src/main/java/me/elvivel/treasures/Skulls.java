/*
 * Builds textured player-head item stacks. create makes a one-item stack from a material and data
 * byte. createSkull then writes a GameProfile carrying a textures property into the head's meta.
 */
package me.elvivel.treasures;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class Skulls {
	
	  private static ItemStack create(Material mat, byte data) {
	    MaterialData md = new MaterialData(mat, data);
	    ItemStack stack = md.toItemStack(1);
	    stack.setItemMeta(stack.getItemMeta());
	    return stack;
	  }
	  
	  public static ItemStack createSkull(String url) {
		  // Strip the base64 texture prefix if present, then prepend it so the value is always complete
		  url = url.replace("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUv", "");
		  url = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUv"+url;
			ItemStack stack = create(Material.SKULL_ITEM, (byte) 3);
			if (!url.isEmpty()) {
	        SkullMeta headMeta = (SkullMeta)stack.getItemMeta();
	        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
	        profile.getProperties().put("textures", new Property("textures", url));
	        Field profileField = null;
	        try {
	          // Writes the private field named profile on the meta's runtime class by reflection;
	          // if that fails, the trace is printed and the head keeps its default look.
	          profileField = headMeta.getClass().getDeclaredField("profile");
	          profileField.setAccessible(true);
	          profileField.set(headMeta, profile);
	        }catch (NoSuchFieldException|IllegalArgumentException|IllegalAccessException e) {
	          e.printStackTrace();
	        }
	        // getItemMeta hands back a copy, so the edited meta has to be set back on the stack
	        // for the texture to show.
	        stack.setItemMeta(headMeta);
			}else {
				return stack;
			}
	    return stack;
	  }


}
