// Stand-in for the WorldGuard API (WorldGuard): called members only.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public final class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private WorldGuardPlatform platform;

    public static WorldGuard getInstance() { return instance; }
    public WorldGuardPlatform getPlatform() { return platform; }
    public void setPlatform(WorldGuardPlatform platform) { this.platform = platform; }
}
