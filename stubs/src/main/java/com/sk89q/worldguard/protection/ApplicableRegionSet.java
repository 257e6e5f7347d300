// Stand-in for the WorldGuard API (ApplicableRegionSet): called members only.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Iterator;
import java.util.Set;

public interface ApplicableRegionSet extends Iterable<ProtectedRegion> {
    Set<ProtectedRegion> getRegions();

    @Override
    default Iterator<ProtectedRegion> iterator() { return getRegions().iterator(); }
}
