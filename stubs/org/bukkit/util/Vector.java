/* Stand-in for the Bukkit API's Vector: the stand-in entities do not move, so it keeps nothing. */
package org.bukkit.util;

public class Vector {
    public Vector(double x, double y, double z) {
    }
}
