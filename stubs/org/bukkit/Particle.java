/* Stand-in for the Bukkit API's Particle (1.11 names): only the names that the code and the shipped configs use. */
package org.bukkit;

public enum Particle {
    EXPLOSION_NORMAL, FIREWORKS_SPARK, FLAME, REDSTONE, SPELL_WITCH, TOTEM
}
