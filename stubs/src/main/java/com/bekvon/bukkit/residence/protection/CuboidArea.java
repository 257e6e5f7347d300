// Stand-in for the Residence API (CuboidArea): called members only.
package com.bekvon.bukkit.residence.protection;

import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class CuboidArea {
    private final String world;
    private final int[] low = new int[3], high = new int[3];

    // Two opposite block corners [x, y, z], both inside the area.
    public CuboidArea(String world, List<?> corner1, List<?> corner2) {
        this.world = world;
        for (int i = 0; i < 3; i++) {
            int a = ((Number) corner1.get(i)).intValue(), b = ((Number) corner2.get(i)).intValue();
            low[i] = Math.min(a, b);
            high[i] = Math.max(a, b);
        }
    }

    public World getWorld() { return Bukkit.getWorld(world); }
    public int getXSize() { return high[0] - low[0] + 1; }
    public int getYSize() { return high[1] - low[1] + 1; }
    public int getZSize() { return high[2] - low[2] + 1; }
    public long getSize() { return (long) getXSize() * getYSize() * getZSize(); }

    public boolean containsLoc(Location loc) {
        if (loc == null || loc.getWorld() == null || !loc.getWorld().getName().equalsIgnoreCase(world))
            return false;
        int[] p = { loc.getBlockX(), loc.getBlockY(), loc.getBlockZ() };
        for (int i = 0; i < 3; i++)
            if (p[i] < low[i] || p[i] > high[i])
                return false;
        return true;
    }
}
