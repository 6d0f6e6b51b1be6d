/* Stand-in for CraftBukkit 1_11_R1's CraftScheduler: tasks run by ticks, in the order they are due. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftScheduler implements BukkitScheduler {
    private static final class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long due;

        Task(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final CraftServer server;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    CraftScheduler(CraftServer server) {
        this.server = server;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    /** A delay under one tick runs on the next tick; a period under one runs once. */
    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin is ignored here, and a period of 0 runs once; CraftBukkit rejects tasks from
        // a disabled plugin and treats a period of 0 as 1, so there the task repeats every tick.
        tasks.add(new Task(++lastId, task, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    void cancelTasks() {
        tasks.clear();
    }

    void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task task : tasks) {
            if (task.due <= currentTick) {
                due.add(task);
            }
        }
        due.sort(Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id));
        for (Task task : due) {
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                server.print("[WARNING] Task #" + task.id + " generated an exception");
                server.printStackTrace(t);
            }
        }
    }
}
