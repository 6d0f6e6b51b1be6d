/* Stand-in for the game server's internal NBTTagCompound of build 1_9_R1: a declaration, enough to compile that build's adapter. */
package net.minecraft.server.v1_9_R1;

public class NBTTagCompound {
    public void setInt(String key, int value) {
        throw new UnsupportedOperationException("build 1_9_R1 is not run here");
    }
}
