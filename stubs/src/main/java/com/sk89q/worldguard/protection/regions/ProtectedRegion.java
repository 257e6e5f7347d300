// Stand-in for the WorldGuard API (ProtectedRegion): called members only.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

public class ProtectedRegion {
    private final String id;
    private final Vector a, b;

    // Stand-in only: a box of blocks between two opposite corner blocks, both included.
    public ProtectedRegion(String id, Vector pt1, Vector pt2) {
        // Any id is taken here. WorldGuard rejects an invalid region id.
        this.id = id;
        a = pt1;
        b = pt2;
    }

    public String getId() { return id; }

    public boolean contains(Vector pt) {
        return in(pt.getX(), a.getX(), b.getX()) && in(pt.getY(), a.getY(), b.getY()) && in(pt.getZ(), a.getZ(), b.getZ());
    }

    private static boolean in(double p, double c1, double c2) {
        return Math.floor(p) >= Math.floor(Math.min(c1, c2)) && Math.floor(p) <= Math.floor(Math.max(c1, c2));
    }
}
