/* Stand-in for CraftBukkit 1_11_R1's CraftWorld: the stand-in server's one world, with its blocks and entities. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftBat;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftFirework;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftItem;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final net.minecraft.server.v1_11_R1.World handle = new net.minecraft.server.v1_11_R1.World(this);
    private final Map<String, CraftBlock> blocks = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();
    private int lastEntityId;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public CraftServer getServer() {
        return server;
    }

    public net.minecraft.server.v1_11_R1.World getHandle() {
        return handle;
    }

    public List<CraftEntity> getEntities() {
        return entities;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(server.getOnlinePlayers());
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new CraftBlock(this, x, y, z));
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return add(new CraftItem(this, location, item));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        CraftEntity entity;
        if (type == ArmorStand.class) {
            entity = new CraftArmorStand(this, location);
        } else if (type == Bat.class) {
            entity = new CraftBat(this, location);
        } else if (type == Firework.class) {
            entity = new CraftFirework(this, location);
        } else {
            // Only three entity types spawn here; CraftBukkit can spawn any spawnable type.
            throw new IllegalArgumentException("The stand-in server cannot spawn " + type.getSimpleName());
        }
        return type.cast(add(entity));
    }

    public <T extends CraftEntity> T add(T entity) {
        entity.setId(++lastEntityId);
        entities.add(entity);
        server.print("spawned " + entity);
        return entity;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only printed here; in Bukkit, players near the location hear the sound.
        server.print("sound " + sound + " at " + location);
    }

    @Override
    public void strikeLightningEffect(Location location) {
        server.print("lightning at " + location);
    }

    /** Fireworks burst when their time is up. */
    void tick() {
        for (CraftEntity entity : new ArrayList<>(entities)) {
            if (entity instanceof CraftFirework) {
                ((CraftFirework) entity).tick();
            }
        }
    }
}
