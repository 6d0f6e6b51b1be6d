/* Stand-in for TokenEnchant's TokenEnchantAPI: players' tokens, kept in memory. */
package com.vk2gpz.tokenenchant.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public final class TokenEnchantAPI {
    private static final TokenEnchantAPI instance = new TokenEnchantAPI();
    private final Map<UUID, Double> tokens = new HashMap<>();

    public static TokenEnchantAPI getInstance() {
        return instance;
    }

    public double getTokens(OfflinePlayer player) {
        return tokens.getOrDefault(player.getUniqueId(), 0D);
    }

    public void addTokens(OfflinePlayer player, double amount) {
        tokens.put(player.getUniqueId(), getTokens(player) + amount);
    }

    public void removeTokens(OfflinePlayer player, double amount) {
        addTokens(player, -amount);
    }
}
