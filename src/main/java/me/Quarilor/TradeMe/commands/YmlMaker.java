/*
 * Holds one file path under the plugin's data folder and parses it as YAML again on every
 * getConfig call, so nothing loaded is kept between calls and changes to a returned configuration
 * are not written back.
 */
package me.Quarilor.TradeMe.commands;

import java.io.File;

import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One yml file of the data folder.
 */
public class YmlMaker {

    private File file;

    public YmlMaker(TradeMe plugin, String fileName) {
	file = new File(plugin.getDataFolder(), fileName);
    }

    public FileConfiguration getConfig() {
	return YamlConfiguration.loadConfiguration(file);
    }
}
