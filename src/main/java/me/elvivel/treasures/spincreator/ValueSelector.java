/*
 * Builds and shows a six-row chest menu for one spin effect. It has a pane border around the edge,
 * an ender chest at slot 52 naming the spin effect, and seven head buttons: six labelled 1 to 6
 * and a Back button. The whole menu is rebuilt on each call, and the spin ID is written into the
 * chest's name and into the lore of every number button.
 */
package me.elvivel.treasures.spincreator;

import java.util.Arrays;
import java.util.Collections;

import me.elvivel.treasures.Skulls;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Represents the 6 Inventory Sizes for spin effects inside the spin effect creator!
 */
public class ValueSelector {

    public static void open(Player player, String spinID) {
        // 54 slots is six rows of nine; the title carries a trailing colour code after its visible
        // text.
        Inventory inv = Bukkit.createInventory(player, 54, "Spin Effect Editor§1");

        //GUI Structure
        int[] slots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
        // One pane instance is placed in every border slot; its name is only a colour code, so it
        // shows no visible text.
        ItemStack GUI = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta GUIm = GUI.getItemMeta();
        GUIm.setDisplayName("§a");
        GUI.setItemMeta(GUIm);
        // The slot list covers the whole top row (0-8), the whole bottom row (45-53) and both side
        // columns, leaving the inner 4x7 block 10-16, 19-25, 28-34 and 37-43 empty.
        for(int i : slots) {
            inv.setItem(i, GUI);
        }

        //Data box
        ItemStack data = new ItemStack(Material.ENDER_CHEST);
        ItemMeta datam = data.getItemMeta();
        datam.setDisplayName("§f" + spinID);
        datam.setLore(Arrays.asList("§7§oYour current spin effect", "§7§othat you are editing."));
        data.setItemMeta(datam);
        // Set after the border, so the chest replaces the pane already placed at slot 52.
        inv.setItem(52, data);

        //Value Selectors
            //1 Value Selector
        ItemStack v1 = Skulls.createSkull("NzFiYzJiY2ZiMmJkMzc1OWU2YjFlODZmYzdhNzk1ODVlMTEyN2RkMzU3ZmMyMDI4OTNmOWRlMjQxYmM5ZTUzMCJ9fX0=");
        ItemMeta v1m = v1.getItemMeta();
        // §6 makes the name gold, so the visible name is just the digit.
        v1m.setDisplayName("§61");
        v1m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 1"));
        v1.setItemMeta(v1m);
        // addItem fills the first empty slot, and the border leaves slot 10 as the first one, so
        // the buttons land in order: 1 at 10, 2 at 11, up to 6 at 15.
        inv.addItem(v1);

        //2 Value Selector
        ItemStack v2 = Skulls.createSkull("NGNkOWVlZWU4ODM0Njg4ODFkODM4NDhhNDZiZjMwMTI0ODVjMjNmNzU3NTNiOGZiZTg0ODczNDE0MTk4NDcifX19");
        ItemMeta v2m = v2.getItemMeta();
        v2m.setDisplayName("§62");
        v2m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 2"));
        v2.setItemMeta(v2m);
        inv.addItem(v2);

        //3 Value Selector
        ItemStack v3 = Skulls.createSkull("MWQ0ZWFlMTM5MzM4NjBhNmRmNWU4ZTk1NTY5M2I5NWE4YzNiMTVjMzZiOGI1ODc1MzJhYzA5OTZiYzM3ZTUifX19");
        ItemMeta v3m = v3.getItemMeta();
        v3m.setDisplayName("§63");
        v3m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 3"));
        v3.setItemMeta(v3m);
        inv.addItem(v3);

        //4 Value Selector
        ItemStack v4 = Skulls.createSkull("ZDJlNzhmYjIyNDI0MjMyZGMyN2I4MWZiY2I0N2ZkMjRjMWFjZjc2MDk4NzUzZjJkOWMyODU5ODI4N2RiNSJ9fX0=");
        ItemMeta v4m = v4.getItemMeta();
        v4m.setDisplayName("§64");
        v4m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 4"));
        v4.setItemMeta(v4m);
        inv.addItem(v4);

        //5 Value Selector
        ItemStack v5 = Skulls.createSkull("NmQ1N2UzYmM4OGE2NTczMGUzMWExNGUzZjQxZTAzOGE1ZWNmMDg5MWE2YzI0MzY0M2I4ZTU0NzZhZTIifX19");
        ItemMeta v5m = v5.getItemMeta();
        v5m.setDisplayName("§65");
        v5m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 5"));
        v5.setItemMeta(v5m);
        inv.addItem(v5);

        //6 Value Selector
        ItemStack v6 = Skulls.createSkull("MzM0YjM2ZGU3ZDY3OWI4YmJjNzI1NDk5YWRhZWYyNGRjNTE4ZjVhZTIzZTcxNjk4MWUxZGNjNmIyNzIwYWIifX19");
        ItemMeta v6m = v6.getItemMeta();
        v6m.setDisplayName("§66");
        v6m.setLore(Arrays.asList("§7§oSet the inventory size", "§7§ofor " + spinID + " to 6"));
        v6.setItemMeta(v6m);
        inv.addItem(v6);

        //Back button
        ItemStack b = Skulls.createSkull("YmIwZjZlOGFmNDZhYzZmYWY4ODkxNDE5MWFiNjZmMjYxZDY3MjZhNzk5OWM2MzdjZjJlNDE1OWZlMWZjNDc3In19fQ==");
        ItemMeta bm = b.getItemMeta();
        bm.setDisplayName("§6Back");
        bm.setLore(Collections.singletonList("§7§oBack to main menu."));
        b.setItemMeta(bm);
        // Back follows the six numbers into slot 16, the last free slot of the second row, so
        // adding or reordering buttons above shifts where it lands.
        inv.addItem(b);

        //Open inv
        player.openInventory(inv);
    }

}
