// Stand-in for the Residence API (ResidencePlayer): called members only.
package com.bekvon.bukkit.residence.containers;

import com.bekvon.bukkit.residence.permissions.PermissionGroup;

public class ResidencePlayer {
    private final PermissionGroup group;

    public ResidencePlayer(PermissionGroup group) { this.group = group; }
    public PermissionGroup getGroup() { return group; }
}
