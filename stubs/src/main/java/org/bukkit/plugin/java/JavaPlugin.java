// Stand-in for the Bukkit API: org.bukkit.plugin.java.JavaPlugin (base class of every plug-in).
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    boolean isEnabled;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    public JavaPlugin() {}

    // Stand-in only: the server hands the plug-in its context before enabling it.
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server; this.description = description; this.dataFolder = dataFolder;
    }

    public final File getDataFolder() { return dataFolder; }
    public final Server getServer() { return server; }
    public final PluginDescriptionFile getDescription() { return description; }
    public final String getName() { return description.getName(); }
    public final boolean isEnabled() { return isEnabled; }

    // Like Bukkit: the flag changes first, then onEnable/onDisable runs.
    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) onEnable();
            else onDisable();
        }
    }

    public PluginCommand getCommand(String name) {
        // When this lookup fails, Bukkit retries with the "pluginname:command" label; this stub
        // returns null at once.
        PluginCommand command = server.getPluginCommand(name.toLowerCase(java.util.Locale.ENGLISH));
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void onEnable() {}
    public void onDisable() {}
    public String toString() { return description.getFullName(); }
}
