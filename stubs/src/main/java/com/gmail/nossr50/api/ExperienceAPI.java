// Stand-in for mcMMO's ExperienceAPI: skill levels by skill name (called members only).
package com.gmail.nossr50.api;

import com.gmail.nossr50.datatypes.skills.PrimarySkillType;
import com.gmail.nossr50.mcMMO;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ExperienceAPI {
    private static Map<String, Integer> skills(Player player) {
        return mcMMO.levels.computeIfAbsent(player.getName().toLowerCase(), k -> new HashMap<>());
    }

    // An unknown skill name throws, as in mcMMO.
    public static int getLevel(Player player, String skillType) {
        // Here the throw is Enum.valueOf's IllegalArgumentException; mcMMO throws its own
        // InvalidSkillException.
        return skills(player).getOrDefault(PrimarySkillType.valueOf(skillType.toUpperCase()).name(), 0);
    }

    public static void addLevel(Player player, String skillType, int levels) {
        setLevel(player, skillType, getLevel(player, skillType) + levels);
    }

    public static void setLevel(Player player, String skillType, int level) {
        String skill = PrimarySkillType.valueOf(skillType.toUpperCase()).name();
        skills(player).put(skill, level);
        Bukkit.getConsoleSender().sendMessage("[mcMMO] " + player.getName() + " " + skill + " level " + level);
    }
}
