// Stand-in for the WorldGuard API (RegionContainer): called members only.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.HashMap;
import java.util.Map;

public class RegionContainer {
    private final Map<String, RegionManager> managers = new HashMap<>();

    /**
     * Always creates a manager; WorldGuard may return null.
     */
    public RegionManager get(World world) { return managers.computeIfAbsent(world.getName().toLowerCase(), name -> new RegionManager()); }
}
