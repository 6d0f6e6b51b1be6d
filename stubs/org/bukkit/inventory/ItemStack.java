/* Stand-in for the Bukkit API's ItemStack: a type, an amount, a data value and a meta. */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    private int amount;
    private final MaterialData data;
    private CraftMetaItem meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.data = new MaterialData(type, (byte) damage);
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.data.getData());
        setItemMeta(stack.meta);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The stack's own data, so a change to it changes the stack. */
    public MaterialData getData() {
        return data;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta, or a new one. */
    public ItemMeta getItemMeta() {
        return meta == null ? new CraftMetaItem() : new CraftMetaItem(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new CraftMetaItem((CraftMetaItem) itemMeta);
        return true;
    }

    /** Same type, data and meta: such stacks can share a slot. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && data.getData() == other.data.getData() && Objects.equals(meta, other.meta);
    }

    @Override
    public String toString() {
        return type + (data.getData() != 0 ? ":" + data.getData() : "") + " x" + amount + (meta != null && meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "");
    }
}
