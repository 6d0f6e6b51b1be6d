/* Stand-in for the game server's internal PlayerConnection of build 1_8_R3: a declaration, enough to compile that build's particle packet. */
package net.minecraft.server.v1_8_R3;

public abstract class PlayerConnection {
    public abstract void sendPacket(Packet packet);
}
