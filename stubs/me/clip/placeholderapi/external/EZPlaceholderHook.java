/* Stand-in for PlaceholderAPI's EZPlaceholderHook: a plug-in's answers to %identifier_...% placeholders. */
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    /**
     * The plugin argument is ignored here; PlaceholderAPI's class keeps it with the hook.
     */
    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        return PlaceholderAPI.registerPlaceholderHook(identifier, this);
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
