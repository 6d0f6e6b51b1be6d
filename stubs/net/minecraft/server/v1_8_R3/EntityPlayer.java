/* Stand-in for the game server's internal EntityPlayer of build 1_8_R3: a declaration, enough to compile that build's particle packet. */
package net.minecraft.server.v1_8_R3;

public abstract class EntityPlayer extends Entity {
    public PlayerConnection playerConnection;
}
