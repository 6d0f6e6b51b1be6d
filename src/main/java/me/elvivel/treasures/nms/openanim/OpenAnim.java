/*
 * Contract for playing a chest's open or close action, picked by the flag.
 */
package me.elvivel.treasures.nms.openanim;

import org.bukkit.block.Chest;

public interface OpenAnim {
    void playChestAction(Chest chest, boolean open);
}
