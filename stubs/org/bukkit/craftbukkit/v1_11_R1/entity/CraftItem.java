/* Stand-in for CraftBukkit 1_11_R1's CraftItem: a dropped item stack. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private ItemStack stack;

    public CraftItem(CraftWorld world, Location location, ItemStack stack) {
        super(world, location);
        this.stack = stack;
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.stack = stack;
    }

    /**
     * Ignored here; CraftBukkit blocks pickup for that many ticks.
     */
    @Override
    public void setPickupDelay(int delay) {
    }

    @Override
    protected String details() {
        return " " + stack;
    }
}
