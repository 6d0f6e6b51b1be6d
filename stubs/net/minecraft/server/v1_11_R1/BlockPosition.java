/* Stand-in for the game server's internal BlockPosition of build 1_11_R1. */
package net.minecraft.server.v1_11_R1;

public class BlockPosition {
    final int x;
    final int y;
    final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
