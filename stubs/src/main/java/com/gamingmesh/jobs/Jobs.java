// Stand-in for the Jobs plug-in (main class): jobs, job experience and points in memory by player name; language texts.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.Job;
import com.gamingmesh.jobs.container.JobProgression;
import com.gamingmesh.jobs.container.JobsPlayer;
import com.gamingmesh.jobs.i18n.Language;
import java.io.File;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/Jobs/data.yml:  players: {Alice: {jobs: {Miner: 120, Farmer: 30}, points: 50}}
//   language: {command: {help: {output: {prevPage: "&ePrev"}}}}  (texts by key; a missing key answers the key itself)
public class Jobs extends JavaPlugin {
    private static Language language = new Language(null);
    private static PlayerManager playerManager = new PlayerManager();

    public static Language getLanguage() {
        return language;
    }

    public static PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "data.yml");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        language = new Language(data.getConfigurationSection("language"));
        playerManager = new PlayerManager();
        ConfigurationSection s = data.getConfigurationSection("players");
        if (s != null)
            for (String name : s.getKeys(false)) {
                JobsPlayer player = new JobsPlayer(name, s.getDouble(name + ".points"));
                ConfigurationSection jobs = s.getConfigurationSection(name + ".jobs");
                if (jobs != null)
                    for (String job : jobs.getKeys(false))
                        player.getJobProgression().add(new JobProgression(name, new Job(job), jobs.getDouble(job)));
                playerManager.players.put(name.toLowerCase(), player);
            }
    }

    @Override
    public void onDisable() {
        language = new Language(null);
        playerManager = new PlayerManager();
    }
}
