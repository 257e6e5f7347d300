// Stand-in for the WorldGuard API (RegionManager): called members only.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) { regions.put(region.getId().toLowerCase(), region); }

    public ApplicableRegionSet getApplicableRegions(Vector position) {
        Set<ProtectedRegion> set = new LinkedHashSet<>();
        for (ProtectedRegion region : regions.values())
            if (region.contains(position))
                set.add(region);
        return () -> set;
    }
}
