/* Stand-in for the Bukkit API's BlockState: only the members this plug-in calls. */
package org.bukkit.block;

import org.bukkit.World;

public interface BlockState {
    World getWorld();

    int getX();

    int getY();

    int getZ();
}
