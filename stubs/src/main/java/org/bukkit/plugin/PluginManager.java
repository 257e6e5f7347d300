// Stand-in for the Bukkit API: org.bukkit.plugin.PluginManager (only the members called).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);
    Plugin[] getPlugins();
    void callEvent(Event event);
    void registerEvents(Listener listener, Plugin plugin);
}
