/* Stand-in for the game server's internal IBlockData of build 1_11_R1. */
package net.minecraft.server.v1_11_R1;

public interface IBlockData {
    Block getBlock();
}
