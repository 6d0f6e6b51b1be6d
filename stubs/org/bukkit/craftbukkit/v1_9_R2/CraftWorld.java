/* Stand-in for CraftBukkit 1_9_R2's CraftWorld: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_9_R2;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract net.minecraft.server.v1_9_R2.World getHandle();
}
