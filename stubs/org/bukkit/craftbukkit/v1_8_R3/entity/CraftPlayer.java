/* Stand-in for CraftBukkit 1_8_R3's CraftPlayer: a declaration, enough to compile that build's particle packet. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.entity.Player;

public abstract class CraftPlayer extends CraftEntity implements Player {
    @Override
    public abstract EntityPlayer getHandle();
}
