/* Stand-in for the game server's internal Entity of build 1_11_R1: it keeps the tags it is loaded with. */
package net.minecraft.server.v1_11_R1;

public class Entity {
    private final NBTTagCompound tags = new NBTTagCompound();

    /** Saves the entity's tags into tag. */
    public void c(NBTTagCompound tag) {
        tag.tags.putAll(tags.tags);
    }

    /** Loads the entity's tags from tag. */
    public void f(NBTTagCompound tag) {
        tags.tags.clear();
        tags.tags.putAll(tag.tags);
    }

    public boolean isSilent() {
        return tags.getInt("Silent") == 1;
    }
}
