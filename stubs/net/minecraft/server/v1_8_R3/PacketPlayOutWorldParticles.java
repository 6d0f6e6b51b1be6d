/* Stand-in for the game server's internal PacketPlayOutWorldParticles of build 1_8_R3: a declaration, enough to compile that build's particle packet. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet {
    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX,
            float offsetY, float offsetZ, float speed, int count, int... data) {
    }
}
