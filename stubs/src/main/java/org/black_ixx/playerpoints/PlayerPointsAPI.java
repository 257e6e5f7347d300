// Stand-in for PlayerPoints' org.black_ixx.playerpoints.PlayerPointsAPI (look, give, take).
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

public class PlayerPointsAPI {

    final Map<String, Integer> points = new HashMap<>();

    private static String name(UUID id) {
        String name = Bukkit.getOfflinePlayer(id).getName();
        return name == null ? id.toString() : name;
    }

    public int look(UUID id) {
        return points.getOrDefault(name(id).toLowerCase(), 0);
    }

    public boolean give(UUID id, int amount) {
        return amount > 0 && set(id, look(id) + amount);
    }

    public boolean take(UUID id, int amount) {
        return amount > 0 && look(id) >= amount && set(id, look(id) - amount);
    }

    private boolean set(UUID id, int value) {
        points.put(name(id).toLowerCase(), value);
        Bukkit.getConsoleSender().sendMessage("[PlayerPoints] " + name(id) + " points " + value);
        return true;
    }
}
