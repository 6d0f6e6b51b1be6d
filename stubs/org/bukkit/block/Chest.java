/* Stand-in for the Bukkit API's Chest: the state of a chest block. */
package org.bukkit.block;

public interface Chest extends BlockState {
}
