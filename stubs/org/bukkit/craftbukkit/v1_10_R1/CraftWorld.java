/* Stand-in for CraftBukkit 1_10_R1's CraftWorld: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_10_R1;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract net.minecraft.server.v1_10_R1.World getHandle();
}
