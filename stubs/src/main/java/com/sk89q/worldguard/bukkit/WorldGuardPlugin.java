// Stand-in for the WorldGuard plug-in (main class WorldGuardPlugin): cuboid regions in memory.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.util.List;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/WorldGuard/data.yml:  regions: {world: {spawn: {min: [-10, 0, -10], max: [10, 255, 10]}}}
// (world name -> region id -> two opposite block corners [x, y, z], both inside the region)
public class WorldGuardPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        WorldGuardPlatform platform = new WorldGuardPlatform();
        WorldGuard.getInstance().setPlatform(platform);
        File file = new File(getDataFolder(), "data.yml");
        ConfigurationSection s = YamlConfiguration.loadConfiguration(file).getConfigurationSection("regions");
        if (s != null)
            for (String world : s.getKeys(false)) {
                ConfigurationSection w = s.getConfigurationSection(world);
                RegionManager rm = platform.getRegionContainer().get(platform.getWorldByName(world));
                for (String id : w.getKeys(false))
                    rm.addRegion(new ProtectedRegion(id, vector(w.getList(id + ".min")), vector(w.getList(id + ".max"))));
            }
    }

    private static Vector vector(List<?> l) {
        return new Vector(((Number) l.get(0)).doubleValue(), ((Number) l.get(1)).doubleValue(), ((Number) l.get(2)).doubleValue());
    }
}
