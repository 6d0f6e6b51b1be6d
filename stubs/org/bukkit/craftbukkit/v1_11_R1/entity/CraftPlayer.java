/* Stand-in for CraftBukkit 1_11_R1's CraftPlayer: what the plug-in does to a player is shown on the console. */
package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_11_R1.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final CraftInventory inventory = new CraftInventory("Inventory", 36);
    private final Map<String, Integer> particles = new TreeMap<>();
    private InventoryView view;
    private boolean sneaking;

    public CraftPlayer(CraftWorld world, Location location, String name) {
        super(world, location);
        this.name = name;
    }

    /** The id an offline-mode server gives this name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return offlineId(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        world.getServer().print("to " + name + ": " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // Only nodes added with addPermission count here; Bukkit also grants operators a
        // permission's declared default.
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
        world.getServer().print("permission " + name + " + " + node);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public void chat(String message) {
        // Commands go straight to dispatchCommand here and plain text is only printed, with none
        // of the chat or command-preprocess events that Bukkit fires.
        if (message.startsWith("/")) {
            world.getServer().dispatchCommand(this, message.substring(1));
        } else {
            world.getServer().print("<" + name + "> " + message);
        }
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        world.getServer().print("sound to " + name + ": " + sound);
    }

    /** Counted, and shown once a tick. */
    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.merge(particle.name(), Math.max(count, 1), Integer::sum);
    }

    public void showParticles() {
        if (!particles.isEmpty()) {
            world.getServer().print("particles to " + name + ": " + particles);
            particles.clear();
        }
    }

    @Override
    public CraftInventory getInventory() {
        return inventory;
    }

    /** The open inventory, or the player's crafting view when none is open. */
    @Override
    public InventoryView getOpenInventory() {
        return view != null ? view : new InventoryView(new CraftInventory("container.crafting", 5), this);
    }

    public InventoryView getOpenView() {
        return view;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent is fired here, so a listener cannot cancel the opening as it can
        // in Bukkit.
        closeInventory();
        view = new InventoryView(top, this);
        world.getServer().print(name + " opened \"" + top.getName() + "\" (" + top.getSize() + " slots)");
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            InventoryView closed = view;
            view = null;
            world.getServer().print(name + " closed \"" + closed.getTopInventory().getName() + "\"");
            world.getServer().getPluginManager().fire(new InventoryCloseEvent(closed));
        }
    }
}
