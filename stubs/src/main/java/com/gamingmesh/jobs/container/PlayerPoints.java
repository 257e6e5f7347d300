// Stand-in for a Jobs player's points (com.gamingmesh.jobs.container.PlayerPoints): called members only.
package com.gamingmesh.jobs.container;

import org.bukkit.Bukkit;

public class PlayerPoints {
    private final String owner;
    private double points;

    public PlayerPoints(String owner, double points) {
        this.owner = owner;
        this.points = points;
    }

    public double getCurrentPoints() {
        return points;
    }

    public void addPoints(double amount) {
        points += amount;
        Bukkit.getConsoleSender().sendMessage("[Jobs] " + owner + " points " + points);
    }

    public void takePoints(double amount) {
        addPoints(-Math.min(amount, points));
    }
}
