// Stand-in for the Residence API (ClaimedResidence): called members only.
package com.bekvon.bukkit.residence.protection;

public class ClaimedResidence {
    private final String name;
    String owner;
    private final CuboidArea[] areas;

    public ClaimedResidence(String name, String owner, CuboidArea... areas) {
        this.name = name;
        this.owner = owner;
        this.areas = areas;
    }

    public String getName() { return name; }
    public String getOwner() { return owner; }
    public CuboidArea[] getAreaArray() { return areas.clone(); }
}
