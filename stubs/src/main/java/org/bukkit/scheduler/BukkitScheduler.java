// Stand-in for the Bukkit API: org.bukkit.scheduler.BukkitScheduler (only the members called).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    void cancelTask(int taskId);
    void cancelTasks(Plugin plugin);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException;
}
