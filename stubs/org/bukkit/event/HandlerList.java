/* Stand-in for the Bukkit API's HandlerList: the stand-in server finds handlers by their parameter type, so this holds nothing. */
package org.bukkit.event;

public class HandlerList {
}
