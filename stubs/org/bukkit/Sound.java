/* Stand-in for the Bukkit API's Sound (1.11 names): only the names that the code and the shipped configs use. */
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_PLING, BLOCK_NOTE_SNARE, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_GENERIC_EXPLODE, ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO, ITEM_TOTEM_USE, UI_BUTTON_CLICK
}
