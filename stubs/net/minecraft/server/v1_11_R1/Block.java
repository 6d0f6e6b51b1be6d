/* Stand-in for the game server's internal Block of build 1_11_R1: a block type by name. */
package net.minecraft.server.v1_11_R1;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
