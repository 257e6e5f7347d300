// Stand-in for GriefPrevention's me.ryanhamshire.GriefPrevention.DataStore (only getPlayerData).
package me.ryanhamshire.GriefPrevention;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

public class DataStore {

    final Map<String, PlayerData> players = new HashMap<>();

    public PlayerData getPlayerData(UUID id) {
        String name = Bukkit.getOfflinePlayer(id).getName();
        String key = name == null ? id.toString() : name;
        return players.computeIfAbsent(key.toLowerCase(), k -> new PlayerData(key, 0));
    }
}
