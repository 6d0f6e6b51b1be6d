/* Stand-in for the Bukkit API's Item: a dropped item. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    void setItemStack(ItemStack stack);

    void setPickupDelay(int delay);
}
