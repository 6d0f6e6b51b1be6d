/* Stand-in for CraftBukkit 1_10_R1's CraftEntity: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    public abstract net.minecraft.server.v1_10_R1.Entity getHandle();
}
