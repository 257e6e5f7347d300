// Stand-in for the Residence API (ResidenceManager): called members only.
package com.bekvon.bukkit.residence.protection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ResidenceManager {
    private final Map<String, ClaimedResidence> residences = new LinkedHashMap<>();

    public ResidenceManager(ConfigurationSection s) {
        if (s != null)
            for (String name : s.getKeys(false)) {
                ConfigurationSection r = s.getConfigurationSection(name);
                CuboidArea area = new CuboidArea(r.getString("world"), r.getList("min"), r.getList("max"));
                residences.put(name.toLowerCase(), new ClaimedResidence(name, r.getString("owner"), area));
            }
    }

    /**
     * Both flags are ignored here, so every residence whose owner matches is listed. The Residence
     * plug-in uses them to filter hidden residences.
     */
    public ArrayList<String> getResidenceList(String player, boolean showhidden, boolean onlyHidden) {
        ArrayList<String> list = new ArrayList<>();
        for (ClaimedResidence res : residences.values())
            if (res.getOwner().equalsIgnoreCase(player))
                list.add(res.getName());
        return list;
    }

    public ClaimedResidence getByName(String name) { return name == null ? null : residences.get(name.toLowerCase()); }

    public ClaimedResidence getByLoc(Location loc) {
        for (ClaimedResidence res : residences.values())
            for (CuboidArea area : res.getAreaArray())
                if (area.containsLoc(loc))
                    return res;
        return null;
    }

    // Without resadmin only the owner may give a residence away.
    public void giveResidence(Player reqPlayer, String targetPlayer, String residence, boolean resadmin) {
        ClaimedResidence res = getByName(residence);
        if (res == null || !resadmin && !res.getOwner().equalsIgnoreCase(reqPlayer.getName()))
            return;
        res.owner = targetPlayer;
        Bukkit.getConsoleSender().sendMessage("[Residence] " + res.getName() + " owner " + targetPlayer);
    }
}
