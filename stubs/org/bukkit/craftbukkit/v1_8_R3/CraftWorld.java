/* Stand-in for CraftBukkit 1_8_R3's CraftWorld: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract net.minecraft.server.v1_8_R3.World getHandle();
}
