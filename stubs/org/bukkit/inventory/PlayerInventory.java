/* Stand-in for the Bukkit API's PlayerInventory. */
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** The stack in the first slot, or null when it is empty. */
    ItemStack getItemInHand();
}
