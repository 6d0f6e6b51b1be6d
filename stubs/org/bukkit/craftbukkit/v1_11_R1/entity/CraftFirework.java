/* Stand-in for CraftBukkit 1_11_R1's CraftFirework: it bursts 10 ticks per power after the tick it was spawned in. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftMetaItem;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
    private CraftMetaItem meta = new CraftMetaItem();
    private int ticksLived;

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return new CraftMetaItem(meta);
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = new CraftMetaItem((CraftMetaItem) meta);
    }

    public void tick() {
        // Bursts at a fixed age here; vanilla fireworks get a lifetime with a random part.
        if (++ticksLived > meta.getPower() * 10) {
            world.getServer().print("firework #" + getId() + " bursts at " + getLocation() + ": " + meta.getEffects());
            remove();
        }
    }
}
