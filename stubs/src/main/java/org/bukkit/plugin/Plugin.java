// Stand-in for the Bukkit API: org.bukkit.plugin.Plugin (only the members called).
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;

public interface Plugin {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Server getServer();
    boolean isEnabled();
    String getName();
}
