/* Stand-in for the Bukkit API's Inventory: only the members this plug-in calls. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    String getName();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    ItemStack[] getContents();
}
