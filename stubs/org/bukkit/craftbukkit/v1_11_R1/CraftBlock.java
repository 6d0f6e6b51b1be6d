/* Stand-in for CraftBukkit 1_11_R1's CraftBlock, and for the state of a chest block. */
package org.bukkit.craftbukkit.v1_11_R1;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;

public class CraftBlock implements Block, Chest {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;

    CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
        world.getServer().print("block " + x + "," + y + "," + z + " is " + type);
    }

    @Override
    public BlockState getState() {
        // Returns the block itself, live and usable as a Chest whatever its type; CraftBukkit
        // gives a new snapshot state that matches the block's type.
        return this;
    }
}
