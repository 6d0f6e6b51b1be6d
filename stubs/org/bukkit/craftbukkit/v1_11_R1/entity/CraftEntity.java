/* Stand-in for CraftBukkit 1_11_R1's CraftEntity: an entity of the stand-in world, with the internal entity as its handle. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
    protected final CraftWorld world;
    private final net.minecraft.server.v1_11_R1.Entity handle = new net.minecraft.server.v1_11_R1.Entity();
    private Location location;
    private int id;
    private String customName;
    private boolean valid = true;

    protected CraftEntity(CraftWorld world, Location location) {
        this.world = world;
        this.location = location.clone();
    }

    public net.minecraft.server.v1_11_R1.Entity getHandle() {
        return handle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /**
     * Ignored here, so entities move only by teleport; CraftBukkit sets the entity's motion.
     */
    @Override
    public void setVelocity(Vector velocity) {
    }

    @Override
    public void remove() {
        if (valid) {
            valid = false;
            world.getEntities().remove(this);
            world.getServer().print("removed " + getClass().getSimpleName().substring(5) + " #" + id);
        }
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    /**
     * Ignored here; CraftBukkit shows or hides the name tag.
     */
    @Override
    public void setCustomNameVisible(boolean flag) {
    }

    /** What "entities" shows besides the kind, number, place and name. */
    protected String details() {
        return handle.isSilent() ? " silent" : "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName().substring(5) + " #" + id + " at " + location
                + (customName == null ? "" : " named \"" + customName + "\"") + details();
    }
}
