/* Stand-in for the game server's internal IBlockData of build 1_8_R3: a declaration, enough to compile that build's adapter. */
package net.minecraft.server.v1_8_R3;

public interface IBlockData {
    Block getBlock();
}
