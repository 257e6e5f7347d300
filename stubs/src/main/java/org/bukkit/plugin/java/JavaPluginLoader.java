// Stand-in for the Bukkit API: org.bukkit.plugin.java.JavaPluginLoader (enables and disables JavaPlugins).
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public final class JavaPluginLoader {
    public JavaPluginLoader(Server instance) {}

    // A plug-in whose onEnable throws gets its stack trace printed and is left disabled.
    public void enablePlugin(Plugin plugin) { set((JavaPlugin) plugin, true); }
    public void disablePlugin(Plugin plugin) { set((JavaPlugin) plugin, false); }

    /**
     * Unlike Bukkit, this fires no PluginEnableEvent or PluginDisableEvent.
     */
    private static void set(JavaPlugin p, boolean enable) {
        try {
            p.setEnabled(enable);
        } catch (Throwable ex) {
            System.err.println("Error occurred while " + (enable ? "enabling " : "disabling ") + p.getDescription().getFullName() + " (Is it up to date?)");
            ex.printStackTrace();
            p.isEnabled = false;
        }
    }
}
