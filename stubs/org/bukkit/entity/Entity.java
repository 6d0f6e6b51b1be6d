/* Stand-in for the Bukkit API's Entity: only the members this plug-in calls. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    void remove();

    boolean isValid();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);
}
