/* Stand-in for the Bukkit API's MaterialData: a type and its data value. */
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(type, amount, data);
    }
}
