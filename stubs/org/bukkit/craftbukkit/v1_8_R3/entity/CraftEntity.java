/* Stand-in for CraftBukkit 1_8_R3's CraftEntity: a declaration, enough to compile that build's adapter. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    public abstract net.minecraft.server.v1_8_R3.Entity getHandle();
}
