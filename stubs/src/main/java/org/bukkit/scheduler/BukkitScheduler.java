// Stand-in for the Bukkit API: org.bukkit.scheduler.BukkitScheduler (only the members called).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
    void cancelTask(int taskId);
    void cancelTasks(Plugin plugin);
    BukkitTask runTask(Plugin plugin, Runnable task) throws IllegalArgumentException;
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException;
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException;
}
