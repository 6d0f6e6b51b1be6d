/* Stand-in for the game server's internal Packet of build 1_8_R3: a declaration, enough to compile that build's particle packet. */
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
