/* Stand-in for the Bukkit API's Action: only the action this plug-in and the stand-in server use. */
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
