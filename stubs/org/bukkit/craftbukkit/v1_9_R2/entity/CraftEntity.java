/* Stand-in for CraftBukkit 1_9_R2's CraftEntity: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_9_R2.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    public abstract net.minecraft.server.v1_9_R2.Entity getHandle();
}
