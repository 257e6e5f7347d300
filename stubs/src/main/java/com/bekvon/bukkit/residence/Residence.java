// Stand-in for the Residence plug-in (main class Residence): residences and groups in memory.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.protection.PlayerManager;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/Residence/data.yml:  groups: {default: {maxZones: 2, costPerBlock: 1.5}}   players: {Bob: vip}
//   residences: {AliceHome: {owner: Alice, world: world, min: [0, 0, 0], max: [9, 9, 9]}}
// Names in any case; players not listed are in group "default"; groups not listed have maxZones 3, costPerBlock 0;
// min/max are opposite block corners (inclusive) of the residence's one area.
public class Residence extends JavaPlugin {
    private static Residence instance;
    private ResidenceManager residenceManager;
    private PlayerManager playerManager;

    @Override
    public void onEnable() {
        instance = this;
        File file = new File(getDataFolder(), "data.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        residenceManager = new ResidenceManager(data.getConfigurationSection("residences"));
        playerManager = new PlayerManager(data.getConfigurationSection("groups"), data.getConfigurationSection("players"));
    }

    public static Residence getInstance() { return instance; }
    public ResidenceManager getResidenceManager() { return residenceManager; }
    public PlayerManager getPlayerManager() { return playerManager; }
}
