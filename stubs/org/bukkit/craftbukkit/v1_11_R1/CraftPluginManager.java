/* Stand-in for CraftBukkit 1_11_R1's plugin manager: the loaded plug-in, the outside plug-ins it reports as enabled, and the @EventHandler methods of registered listeners. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftPluginManager implements PluginManager {
    /** Vault and an economy, and PlaceholderAPI, as their plug-ins would be. */
    private static final List<String> OUTSIDE_PLUGINS = Arrays.asList("Vault", "PlaceholderAPI");

    private final CraftServer server;
    private final List<Listener> listeners = new ArrayList<>();
    private JavaPlugin plugin;
    private boolean enabled;

    CraftPluginManager(CraftServer server) {
        this.server = server;
    }

    void enable(JavaPlugin loaded) {
        plugin = loaded;
        server.print("[INFO] Enabling " + plugin.getName());
        enabled = true;
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            server.print("[SEVERE] Error occurred while enabling " + plugin.getName());
            server.printStackTrace(t);
            disablePlugin(plugin);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        listeners.add(listener);
    }

    /** Events that the plug-in calls are shown on the console. */
    @Override
    public void callEvent(Event event) {
        fire(event);
        server.print("event " + event.getClass().getSimpleName()
                + (event instanceof Cancellable && ((Cancellable) event).isCancelled() ? " (cancelled)" : ""));
    }

    /** Runs every handler of the event's type; one's exception is logged and the others still run. */
    public void fire(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        server.print("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + plugin.getName());
                        server.printStackTrace(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return OUTSIDE_PLUGINS.contains(name) || enabled && plugin.getName().equals(name);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugin != null && plugin.getName().equals(name) ? plugin : null;
    }

    /** Runs onDisable, then drops the plug-in's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin disabled) {
        if (enabled) {
            enabled = false;
            server.print("[INFO] Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                server.printStackTrace(t);
            }
            listeners.clear();
            server.getScheduler().cancelTasks();
        }
    }
}
