// Stand-in for the Residence API (PermissionGroup): called members only.
package com.bekvon.bukkit.residence.permissions;

public class PermissionGroup {
    private final int maxZones;
    private final double costPerBlock;

    public PermissionGroup(int maxZones, double costPerBlock) {
        this.maxZones = maxZones;
        this.costPerBlock = costPerBlock;
    }

    public int getMaxZones() { return maxZones; }
    public double getCostPerBlock() { return costPerBlock; }
}
