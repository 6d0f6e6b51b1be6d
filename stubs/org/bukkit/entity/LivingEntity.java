/* Stand-in for the Bukkit API's LivingEntity: only the members this plug-in calls. */
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);
}
