/* Stand-in for the game server's internal BlockPosition of build 1_8_R3: a declaration, enough to compile that build's adapter. */
package net.minecraft.server.v1_8_R3;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) {
    }
}
