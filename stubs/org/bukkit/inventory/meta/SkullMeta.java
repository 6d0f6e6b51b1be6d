/* Stand-in for the Bukkit API's SkullMeta. */
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
