// Stand-in for the Kingdoms plug-in (main class Kingdoms): kingdoms and members in memory.
package org.kingdoms.main;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.kingdoms.constants.kingdom.Kingdom;

// plugins/Kingdoms/data.yml:  kingdoms: {North: {points: 500, members: [Alice, Bob]}}
// (kingdom name -> resource points and member names in any case; a player listed nowhere has no kingdom)
public class Kingdoms extends JavaPlugin {
    private static Kingdoms instance;
    private final Map<String, Kingdom> byMember = new HashMap<>();

    @Override
    public void onEnable() {
        instance = this;
        File file = new File(getDataFolder(), "data.yml");
        ConfigurationSection s = YamlConfiguration.loadConfiguration(file).getConfigurationSection("kingdoms");
        if (s != null)
            for (String name : s.getKeys(false)) {
                Kingdom k = new Kingdom(name, s.getInt(name + ".points"));
                for (String member : s.getStringList(name + ".members"))
                    byMember.put(member.toLowerCase(), k);
            }
    }

    // Stand-in only: the kingdom of the player of that name, or null.
    public static Kingdom kingdomOf(String player) {
        return instance == null ? null : instance.byMember.get(player.toLowerCase());
    }
}
