// Stand-in for GriefPrevention's me.ryanhamshire.GriefPrevention.PlayerData (accrued claim blocks).
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Bukkit;

public class PlayerData {

    private final String name;
    private Integer accruedClaimBlocks;

    PlayerData(String name, int blocks) {
        this.name = name;
        this.accruedClaimBlocks = blocks;
    }

    public Integer getAccruedClaimBlocks() {
        return accruedClaimBlocks;
    }

    public void setAccruedClaimBlocks(Integer blocks) {
        accruedClaimBlocks = blocks;
        Bukkit.getConsoleSender().sendMessage("[GriefPrevention] " + name + " blocks " + blocks);
    }
}
