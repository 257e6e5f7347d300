// Stand-in for Jobs' player manager (com.gamingmesh.jobs.PlayerManager): called members only.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.JobsPlayer;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;

public class PlayerManager {
    final Map<String, JobsPlayer> players = new HashMap<>();

    // A player not in data.yml has no jobs and 0 points.
    public JobsPlayer getJobsPlayer(Player player) {
        return players.computeIfAbsent(player.getName().toLowerCase(), k -> new JobsPlayer(player.getName(), 0));
    }
}
