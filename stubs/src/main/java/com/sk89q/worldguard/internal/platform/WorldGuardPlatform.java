// Stand-in for the WorldGuard API (WorldGuardPlatform): called members only.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {
    private final RegionContainer regionContainer = new RegionContainer();

    public World getWorldByName(String name) { return () -> name; }
    public RegionContainer getRegionContainer() { return regionContainer; }
}
