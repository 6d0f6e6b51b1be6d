/*
 * Sets an integer tag on an entity of build 1_8_R3: fills a new compound through the entity's c,
 * puts i under key, and passes it back through f.
 */
package me.elvivel.treasures.nms.addnbt;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;

public class AddNBT_1_8_R3 implements AddNBT {

    @Override
    public void addNBT(Entity entity, String key, int i) {
        net.minecraft.server.v1_8_R3.Entity nmsEntity = ((CraftEntity)entity).getHandle();

        NBTTagCompound nmsNBT = new NBTTagCompound();
        nmsEntity.c(nmsNBT);

        nmsNBT.setInt(key, i);

        nmsEntity.f(nmsNBT);
    }
}
