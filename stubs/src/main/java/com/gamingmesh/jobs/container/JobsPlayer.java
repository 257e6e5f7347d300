// Stand-in for a Jobs player (com.gamingmesh.jobs.container.JobsPlayer): called members only.
package com.gamingmesh.jobs.container;

import java.util.ArrayList;
import java.util.List;

public class JobsPlayer {
    private final List<JobProgression> jobs = new ArrayList<>();
    private final PlayerPoints points;

    public JobsPlayer(String name, double points) {
        this.points = new PlayerPoints(name, points);
    }

    public List<JobProgression> getJobProgression() {
        return jobs;
    }

    public PlayerPoints getPointsData() {
        return points;
    }
}
