package me.elvivel.treasures.nms.openanim;

import net.minecraft.server.v1_9_R1.BlockPosition;
import net.minecraft.server.v1_9_R1.World;

import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;

/**
 * Plays the lid action through that build's internal world handle: action 1, 1 for open and 0
 * for closed.
 */
public class OpenAnim_1_9_R1 implements OpenAnim {

    @Override
    public void playChestAction(Chest chest, boolean open) {
        World world = ((CraftWorld) chest.getWorld()).getHandle();
        BlockPosition position = new BlockPosition(chest.getX(), chest.getY(), chest.getZ());
        world.playBlockAction(position, world.getType(position).getBlock(), 1, open ? 1 : 0);
    }
}
