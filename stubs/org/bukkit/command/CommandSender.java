/* Stand-in for the Bukkit API's CommandSender: only the members this plug-in calls. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
