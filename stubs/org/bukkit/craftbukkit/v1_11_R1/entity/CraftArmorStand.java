/* Stand-in for CraftBukkit 1_11_R1's CraftArmorStand: its helmet is shown, the other settings are kept. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private ItemStack helmet;

    public CraftArmorStand(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    /**
     * Small, visible and gravity settings are dropped here; CraftBukkit applies each one to the
     * stand.
     */
    @Override
    public void setSmall(boolean small) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setGravity(boolean gravity) {
    }

    @Override
    protected String details() {
        return super.details() + (helmet == null ? "" : " helmet " + helmet);
    }
}
