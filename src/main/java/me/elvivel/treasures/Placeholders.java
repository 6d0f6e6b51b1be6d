/*
 * Answers PlaceholderAPI requests under treasures: keys_<name> returns the player's key count,
 * canbuy_treasure_<name> compares the player's money with treasures.<name>.price, and
 * treasure_price_<name> returns that price.
 */
package me.elvivel.treasures;

import me.clip.placeholderapi.external.EZPlaceholderHook;
import me.elvivel.treasures.api.TreasuresKeys;
import me.elvivel.treasures.api.TreasuresMoney;

import org.bukkit.entity.Player;

public class Placeholders extends EZPlaceholderHook {

    private Main plugin;

    public Placeholders(Main plugin) {
        super(plugin, "treasures");
        this.plugin = plugin;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if(identifier.startsWith("keys_")) {
            // replace removes every occurrence of the prefix, so keys_gold asks TreasuresKeys for
            // gold, and + "" turns the number into text.
            String cut = identifier.replace("keys_", "");
            return TreasuresKeys.getKey(player.getUniqueId().toString(), cut) + "";
        }

        if(identifier.startsWith("canbuy_treasure_")) {
            String cut = identifier.replace("canbuy_treasure_", "");
            // A missing price reads as 0 from getInt, so canbuy is true for any balance of at
            // least 0.
            return TreasuresMoney.getMoney(player) >= Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + cut + ".price") ? "true" : "false";
        }

        if(identifier.startsWith("treasure_price_")) {
            String cut = identifier.replace("treasure_price_", "");
            return Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + cut + ".price") + "";
        }

        // Any other identifier gets null.
        return null;
    }

}
