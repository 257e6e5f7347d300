// Stand-in for the Essentials plug-in (main class). No data.yml: money lives in the Vault economy, which Economy.add changes.
package com.earth2me.essentials;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
}
