/*
 * Lets a player lay out a spin effect by placing items in an inventory, and stores that layout in
 * the spin effect config. open turns stored entries into items, marking spin slots with diamond
 * blocks and reward slots with gold blocks. close reads each slot back, turns those two block
 * types into 1-based slot lists and every other item into an entry string, saves, and reopens the
 * editor menu a tick later. The effect name travels only in the title, after "GUI Designer: ".
 */
package me.elvivel.treasures.spincreator;

import java.util.ArrayList;
import java.util.List;

import me.elvivel.treasures.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiDesigner implements Listener {
    // open inventory
    public static void open(Player p, String spineffect, int size, List<String> slots, List<Integer> rewards, List<Integer> timers) {
        // size counts rows of nine, so a size of 3 gives 27 slots.
        Inventory i = Bukkit.createInventory(p, size*9, "GUI Designer: " + spineffect);

        // Entries read slot;MATERIAL[:data];amount[;name] with a 1-based slot;
        // "5;STONE:2;8;&aPrize" puts 8 STONE with data 2 at index 4, named with & turned into §.
        for (String text : slots) {
            String data;
            boolean withData = false;
            boolean isnamed = false;
            byte bt;
            ItemMeta meta;
            if (text.split(";")[1].contains(":")) {
                withData = true;
            }
            if (text.split(";").length > 3) {
                isnamed = true;
            }
            if (withData) {
                data = text.split(";")[1].split(":")[1];
                bt = (byte) Integer.parseInt(data);
            } else {
                bt = 0;
            }
            int slot = Integer.parseInt(text.split(";")[0])-1;
            Material item = Material.valueOf(text.split(";")[1].split(":")[0]);
            int amount = Integer.parseInt(text.split(";")[2]);

            // The data byte becomes the stack's durability value, and is 0 when the entry has
            // none.
            ItemStack newitem = new ItemStack(item, amount, (short)(bt));
            if (isnamed) {
                meta = newitem.getItemMeta();
                meta.setDisplayName(text.split(";")[3].replace("&", "§"));
                newitem.setItemMeta(meta);
            }
            // Slots past a size lowered in the size picker are left out.
            if (slot < i.getSize())
                i.setItem(slot, newitem);
        }

        // These slots are 1-based, hence <= rather than <: with 27 slots, slot 27 still lands at
        // index 26.
        for (Integer slot : timers) {
            if (slot <= i.getSize())
                i.setItem(slot-1, new ItemStack(Material.DIAMOND_BLOCK)); // set diamond block for spin slots
        }
        // Rewards go in after spin slots, so a slot in both lists shows gold and is saved back
        // only as a reward.
        for (Integer slot : rewards) {
            if (slot <= i.getSize())
                i.setItem(slot-1, new ItemStack(Material.GOLD_BLOCK)); // set gold block for rewards
        }

        p.openInventory(i);

    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        // Stripping the title prefix gives back the effect name that open put there.
        if (e.getInventory().getName().startsWith("GUI Designer:")) {
            String spineff = e.getInventory().getName().replace("GUI Designer: ", "");
            e.getPlayer().sendMessage("§aChanges saved!");

            List<String> slots = new ArrayList<>();
            List<Integer> rewardSlots = new ArrayList<>();
            List<Integer> timerSlots = new ArrayList<>();
            // The lists start empty, so the inventory's contents replace the stored lists
            // entirely.
            for (int i = 0; i<e.getInventory().getSize(); i++) {
                if (e.getInventory().getItem(i)!=null) {
                    if (e.getInventory().getItem(i).getType() == Material.DIAMOND_BLOCK || e.getInventory().getItem(i).getType() == Material.GOLD_BLOCK) {
                        if (e.getInventory().getItem(i).getType()==Material.DIAMOND_BLOCK) {
                            timerSlots.add(i + 1); // spin slot
                        } else if(e.getInventory().getItem(i).getType() == Material.GOLD_BLOCK) {
                            rewardSlots.add(i + 1); // reward slot
                        }
                    } else {
                        // A zero data byte writes no :data part, which open reads back as 0, so
                        // such entries round-trip unchanged.
                        byte bt = e.getInventory().getItem(i).getData().getData();
                        String nametext = "";
                        if (e.getInventory().getItem(i).hasItemMeta()) {
                            if (e.getInventory().getItem(i).getItemMeta().hasDisplayName()) {
                                // § goes back to & so the stored name matches the form open
                                // expects.
                                nametext = ";" + e.getInventory().getItem(i).getItemMeta().getDisplayName().replace("§", "&");
                            }
                        }
                        if (bt==0) {
                            slots.add((i + 1) + ";" + e.getInventory().getItem(i).getType() + ";" + e.getInventory().getItem(i).getAmount() + nametext);
                        } else {
                            slots.add((i + 1) + ";" + e.getInventory().getItem(i).getType() + ":" + bt + ";" + e.getInventory().getItem(i).getAmount() + nametext);
                        }
                    }
                }
            }
            // The layout reaches disk at once, while the editor menu's toggles wait for a save
            // button.
            Main.spineffect.getConfig().set(spineff + ".items", slots);
            Main.spineffect.getConfig().set(spineff + ".rewarditem-slots", rewardSlots);
            Main.spineffect.getConfig().set(spineff + ".item-spins", timerSlots);
            Main.spineffect.saveConfig();

            // The editor menu is reopened one tick later rather than inside the close event
            // itself.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> SpinEffectCreatorMenu.open((Player) e.getPlayer(), spineff), 1);
        }
    }
}
