/* Stand-in for the game server's internal NBTTagCompound of build 1_11_R1: integer tags by name. */
package net.minecraft.server.v1_11_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
    final Map<String, Integer> tags = new LinkedHashMap<>();

    public void setInt(String key, int value) {
        tags.put(key, value);
    }

    public int getInt(String key) {
        return tags.getOrDefault(key, 0);
    }
}
