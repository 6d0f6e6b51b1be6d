/* Stand-in for CraftBukkit 1_11_R1's inventories: a titled row of slots, a player's own too. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements PlayerInventory {
    private final String title;
    private final ItemStack[] items;

    public CraftInventory(String title, int size) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** Fills similar stacks up to 64, then empty slots; what does not fit is returned. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                // Every slot fills to 64 here; CraftBukkit caps each slot at the item's own
                // maximum stack size, such as 16 or 1.
                if (stacks[i].isSimilar(items[slot]) && items[slot].getAmount() < 64) {
                    int moved = Math.min(amount, 64 - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] == null) {
                    items[slot] = new ItemStack(stacks[i]);
                    items[slot].setAmount(Math.min(amount, 64));
                    amount -= items[slot].getAmount();
                }
            }
            leftOver(left, i, stacks[i], amount);
        }
        return left;
    }

    /** Takes the amounts from similar stacks; what was not there is returned. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (stacks[i].isSimilar(items[slot])) {
                    int taken = Math.min(amount, items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() - taken);
                    amount -= taken;
                    if (items[slot].getAmount() == 0) {
                        items[slot] = null;
                    }
                }
            }
            leftOver(left, i, stacks[i], amount);
        }
        return left;
    }

    private static void leftOver(HashMap<Integer, ItemStack> left, int index, ItemStack stack, int amount) {
        if (amount > 0) {
            ItemStack rest = new ItemStack(stack);
            rest.setAmount(amount);
            left.put(index, rest);
        }
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public ItemStack getItemInHand() {
        // Always gives slot 0 here, where CraftBukkit gives the item in the player's selected
        // hotbar slot.
        return items[0];
    }
}
