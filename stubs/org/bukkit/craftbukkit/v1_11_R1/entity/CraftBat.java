/* Stand-in for CraftBukkit 1_11_R1's CraftBat. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.Bat;

public class CraftBat extends CraftLivingEntity implements Bat {
    /**
     * Unlike this stub, CraftBukkit's CraftBat constructor takes the server and a server-side bat.
     */
    public CraftBat(CraftWorld world, Location location) {
        super(world, location);
    }
}
