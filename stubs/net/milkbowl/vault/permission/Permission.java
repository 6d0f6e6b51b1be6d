/* Stand-in for Vault's Permission service: only the members this plug-in calls. The stand-in server registers an in-memory provider. */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public interface Permission {
    boolean has(Player player, String permission);

    boolean playerAdd(Player player, String permission);
}
