// Stand-in for the Residence API (PlayerManager): called members only.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.containers.ResidencePlayer;
import com.bekvon.bukkit.residence.permissions.PermissionGroup;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class PlayerManager {
    private final Map<String, PermissionGroup> groups = new HashMap<>();
    private final Map<String, String> groupOf = new HashMap<>();

    public PlayerManager(ConfigurationSection groups, ConfigurationSection players) {
        if (groups != null)
            for (String g : groups.getKeys(false))
                this.groups.put(g.toLowerCase(), new PermissionGroup(groups.getInt(g + ".maxZones", 3), groups.getDouble(g + ".costPerBlock", 0)));
        if (players != null)
            for (String p : players.getKeys(false))
                groupOf.put(p.toLowerCase(), players.getString(p).toLowerCase());
    }

    public ResidencePlayer getResidencePlayer(Player player) {
        String g = groupOf.getOrDefault(player.getName().toLowerCase(), "default");
        return new ResidencePlayer(groups.getOrDefault(g, new PermissionGroup(3, 0)));
    }
}
