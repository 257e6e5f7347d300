// Stand-in server: BukkitScheduler; tasks run only when the server ticks (50 ms each, during `wait`).
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class SchedulerImpl implements BukkitScheduler {
    private final ServerImpl server;
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;
    private int nextId = 1;

    SchedulerImpl(ServerImpl server) { this.server = server; }

    class Task implements BukkitTask {
        final int id = nextId++;
        final Plugin owner;
        final Runnable run;
        long next;
        boolean cancelled;

        Task(Plugin owner, Runnable run, long delay) {
            this.owner = owner;
            this.run = run;
            next = tick + Math.max(delay, 0);
        }
    }

    private synchronized Task add(Plugin plugin, Runnable r, long delay) {
        // Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, r, delay);
        tasks.add(t);
        return t;
    }

    // One tick: runs every due task in the order they were scheduled.
    void tick() {
        List<Task> due = new ArrayList<Task>();
        synchronized (this) {
            tick++;
            for (Task t : tasks) if (t.next <= tick) due.add(t);
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            cancelTask(t.id);
            try {
                t.run.run();
            } catch (Throwable e) {
                server.error("Plugin " + t.owner.getDescription().getFullName() + " generated an exception while executing task " + t.id, e);
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay); }

    public synchronized void cancelTask(int taskId) {
        tasks.removeIf(t -> t.id == taskId && (t.cancelled = true));
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.owner == plugin && (t.cancelled = true));
    }
}
