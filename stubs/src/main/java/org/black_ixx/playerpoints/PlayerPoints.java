// Stand-in for the PlayerPoints plug-in (main class): points kept in memory by player name.
package org.black_ixx.playerpoints;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/PlayerPoints/data.yml:  points: {Alice: 50}
// (player name in any case; unlisted players have 0)
public class PlayerPoints extends JavaPlugin {

    private final PlayerPointsAPI api = new PlayerPointsAPI();

    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "data.yml");
        ConfigurationSection s = YamlConfiguration.loadConfiguration(file).getConfigurationSection("points");
        if (s != null)
            for (String name : s.getKeys(false))
                api.points.put(name.toLowerCase(), s.getInt(name));
    }

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
