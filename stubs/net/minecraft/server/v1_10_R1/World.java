/* Stand-in for the game server's internal World of build 1_10_R1: a declaration, enough to compile that build's adapter. */
package net.minecraft.server.v1_10_R1;

public abstract class World {
    public abstract IBlockData getType(BlockPosition position);

    public abstract void playBlockAction(BlockPosition position, Block block, int action, int parameter);
}
