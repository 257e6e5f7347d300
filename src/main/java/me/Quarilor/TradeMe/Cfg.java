/*
 * Loads config.yml from the data folder on reload and answers raw lookups by path. Before the
 * first reload it reads an empty configuration, so getString gives null and getBoolean gives
 * false.
 */
package me.Quarilor.TradeMe;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads any key of config.yml.
 */
public class Cfg {

    private TradeMe plugin;
    private YamlConfiguration conf = new YamlConfiguration();

    public Cfg(TradeMe plugin) {
	this.plugin = plugin;
    }

    public void reload() {
	conf = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
    }

    public String getString(String path) {
	return conf.getString(path);
    }

    public boolean getBoolean(String path) {
	return conf.getBoolean(path);
    }
}
