// Stand-in for the GriefPrevention plug-in (main class): accrued claim blocks kept in memory by player name.
package me.ryanhamshire.GriefPrevention;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/GriefPrevention/data.yml:  maxAccruedBlocks: 1000  blocks: {Alice: 200}
// (player name in any case; unlisted players have 0; the maximum defaults to 80000)
public class GriefPrevention extends JavaPlugin {

    public static GriefPrevention instance;
    public DataStore dataStore;
    public int config_claims_maxAccruedBlocks_default;

    @Override
    public void onEnable() {
        instance = this;
        dataStore = new DataStore();
        File file = new File(getDataFolder(), "data.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        config_claims_maxAccruedBlocks_default = yml.getInt("maxAccruedBlocks", 80000);
        ConfigurationSection s = yml.getConfigurationSection("blocks");
        if (s != null)
            for (String name : s.getKeys(false))
                dataStore.players.put(name.toLowerCase(), new PlayerData(name, s.getInt(name)));
    }
}
