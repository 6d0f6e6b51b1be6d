/* Stand-in for the game server's internal World of build 1_11_R1: block types, and block actions shown on the console. */
package net.minecraft.server.v1_11_R1;

import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;

public class World {
    private final CraftWorld world;

    public World(CraftWorld world) {
        this.world = world;
    }

    public IBlockData getType(BlockPosition position) {
        Block block = new Block(world.getBlockAt(position.x, position.y, position.z).getType().name());
        return () -> block;
    }

    /** For a chest, action 1 sets how many have it open: 1 shows the lid open and 0 closed. */
    public void playBlockAction(BlockPosition position, Block block, int action, int parameter) {
        world.getServer().print("block action " + block + " " + position.x + "," + position.y + "," + position.z + ": " + action + ", " + parameter
                + (action == 1 ? (parameter > 0 ? " (lid open)" : " (lid closed)") : ""));
    }
}
