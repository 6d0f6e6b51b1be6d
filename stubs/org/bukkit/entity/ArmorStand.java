/* Stand-in for the Bukkit API's ArmorStand: only the members this plug-in calls. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
    void setHelmet(ItemStack item);

    void setSmall(boolean small);

    void setVisible(boolean visible);

    void setGravity(boolean gravity);
}
