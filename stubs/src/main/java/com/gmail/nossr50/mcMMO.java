// Stand-in for the mcMMO plug-in (main class): skill levels in memory by player name.
package com.gmail.nossr50;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/mcMMO/data.yml:  players: {Alice: {MINING: 20, FISHING: 5}}
//   (PrimarySkillType names in any case; skills not listed are 0)
public class mcMMO extends JavaPlugin {
    // Stand-in only: player name (lower case) -> skill -> level, read and changed by ExperienceAPI.
    public static final Map<String, Map<String, Integer>> levels = new HashMap<>();

    @Override
    public void onEnable() {
        levels.clear();
        File file = new File(getDataFolder(), "data.yml");
        ConfigurationSection s = YamlConfiguration.loadConfiguration(file).getConfigurationSection("players");
        if (s != null)
            for (String name : s.getKeys(false)) {
                Map<String, Integer> skills = new HashMap<>();
                ConfigurationSection p = s.getConfigurationSection(name);
                if (p != null)
                    for (String skill : p.getKeys(false))
                        skills.put(skill.toUpperCase(), p.getInt(skill));
                levels.put(name.toLowerCase(), skills);
            }
    }
}
