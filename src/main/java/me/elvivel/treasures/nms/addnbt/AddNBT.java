/*
 * Contract for storing an integer value under a named key on an entity.
 */
package me.elvivel.treasures.nms.addnbt;

import org.bukkit.entity.Entity;

public interface AddNBT {
    void addNBT(Entity entity, String key, int i);
}
