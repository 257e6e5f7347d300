// Stand-in for a player's progress in one job (com.gamingmesh.jobs.container.JobProgression): experience only, no levels.
package com.gamingmesh.jobs.container;

import org.bukkit.Bukkit;

public class JobProgression {
    private final String owner;
    private final Job job;
    private double experience;

    public JobProgression(String owner, Job job, double experience) {
        this.owner = owner;
        this.job = job;
        this.experience = experience;
    }

    public Job getJob() {
        return job;
    }

    public double getExperience() {
        return experience;
    }

    // As in Jobs, the answer is whether the level changed (never here: no levels), not whether the experience was added.
    public boolean addExperience(double amount) {
        experience += amount;
        Bukkit.getConsoleSender().sendMessage("[Jobs] " + owner + " " + job.getName() + " exp " + experience);
        return false;
    }

    public boolean takeExperience(double amount) {
        return addExperience(-Math.min(amount, experience));
    }
}
