/* Stand-in for the game server's internal World of build 1_8_R3: a declaration, enough to compile that build's adapter. */
package net.minecraft.server.v1_8_R3;

public abstract class World {
    public abstract IBlockData getType(BlockPosition position);

    public abstract void playBlockAction(BlockPosition position, Block block, int action, int parameter);
}
