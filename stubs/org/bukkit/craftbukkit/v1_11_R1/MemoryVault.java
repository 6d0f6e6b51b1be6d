/* Stand-in for Vault with an economy plug-in: balances kept in memory, and permissions that are the players' own. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class MemoryVault implements Economy, Permission {
    private final CraftServer server;
    private final Map<UUID, Double> balances = new HashMap<>();

    MemoryVault(CraftServer server) {
        this.server = server;
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0D);
    }

    @Override
    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        server.print("economy: " + player.getName() + (amount < 0 ? " " : " +") + amount + ", balance " + getBalance(player));
    }

    @Override
    public void withdrawPlayer(OfflinePlayer player, double amount) {
        // Neither call can fail here, and the balance may go below zero; Vault's calls return an
        // EconomyResponse.
        depositPlayer(player, -amount);
    }

    @Override
    public boolean has(Player player, String permission) {
        return player.hasPermission(permission);
    }

    @Override
    public boolean playerAdd(Player player, String permission) {
        ((CraftPlayer) player).addPermission(permission);
        return true;
    }
}
