/* Stand-in for CraftBukkit 1_11_R1's item metas: a name, a lore, a skull's profile and a firework's effects. */
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.mojang.authlib.GameProfile;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements SkullMeta, FireworkMeta {
    private String displayName;
    private List<String> lore;
    private GameProfile profile;
    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public CraftMetaItem() {
    }

    public CraftMetaItem(CraftMetaItem meta) {
        displayName = meta.displayName;
        lore = meta.lore == null ? null : new ArrayList<>(meta.lore);
        profile = meta.profile;
        effects.addAll(meta.effects);
        power = meta.power;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /** Enchantments are not kept here. */
    @Override
    public boolean hasEnchants() {
        return false;
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        // A null effect is kept here; CraftBukkit rejects it.
        effects.add(effect);
    }

    public List<FireworkEffect> getEffects() {
        return effects;
    }

    @Override
    public void setPower(int power) {
        // Any power is kept here; CraftBukkit throws for a power below zero or above 127.
        this.power = power;
    }

    public int getPower() {
        return power;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftMetaItem)) {
            return false;
        }
        CraftMetaItem meta = (CraftMetaItem) o;
        return Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore) && profile == meta.profile
                && effects.equals(meta.effects) && power == meta.power;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }
}
