/* Stand-in for CraftBukkit 1_11_R1's CraftLivingEntity: an entity with potion effects. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final List<PotionEffect> effects = new ArrayList<>();

    protected CraftLivingEntity(CraftWorld world, Location location) {
        super(world, location);
    }

    /**
     * Repeated types pile up here; Bukkit's unforced add returns false for a type already present.
     */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    @Override
    protected String details() {
        StringBuilder details = new StringBuilder(super.details());
        for (PotionEffect effect : effects) {
            details.append(' ').append(effect.getType().getName().toLowerCase());
        }
        return details.toString();
    }
}
