/*
 * Trades Jobs experience per job as a map mode: the entries are the giver's job names, and each
 * entry has its own balance. Jobs are matched by name without regard to case, and take, give and
 * canGet report false for a job the player does not have, so the base class drops or refuses that
 * entry.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;
import com.gamingmesh.jobs.Jobs;
import com.gamingmesh.jobs.container.JobProgression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;

/**
 * Jobs experience: one offer per job the player has.
 */
public class JobsUtil extends MapAmountModeUtil {

	public JobsUtil(TradeMe plugin, String modeName) {
		super(plugin, modeName, new Amounts(1, 10, 100, 1000), CMIMaterial.IRON_PICKAXE, CMIMaterial.DIAMOND_PICKAXE,
			CMIMaterial.DIAMOND_PICKAXE, CMIMaterial.COAL, CMIMaterial.GOLD_NUGGET, CMIMaterial.GOLD_INGOT, CMIMaterial.DIAMOND);
	}

	@Override
	public HashMap<String, Object> getLocale() {
		return locale("Jobs exp", "job");
	}

	private JobProgression job(Player player, String name) {
		// The first job whose name matches is returned, or null when the player lacks it.
		for (JobProgression one : Jobs.getPlayerManager().getJobsPlayer(player).getJobProgression())
			if (one.getJob().getName().equalsIgnoreCase(name))
				return one;
		return null;
	}

	@Override
	protected List<String> getEntries(Player player) {
		List<String> list = new ArrayList<String>();
		for (JobProgression one : Jobs.getPlayerManager().getJobsPlayer(player).getJobProgression())
			list.add(one.getJob().getName());
		return list;
	}

	@Override
	protected double getBalance(Player player, String entry) {
		JobProgression job = job(player, entry);
		return job == null ? 0 : job.getExperience();
	}

	@Override
	protected boolean take(Player player, String entry, double amount) {
		JobProgression job = job(player, entry);
		if (job != null)
			job.takeExperience(amount);
		// false for a missing job makes finish zero that entry without giving anything.
		return job != null;
	}

	@Override
	protected boolean canGet(Player player, String entry) {
		// isLegit uses this to show the Missing message when the receiver lacks the job.
		return job(player, entry) != null;
	}

	// Only a job the receiver has can take experience (addExperience answers whether the level changed, not success).
	@Override
	protected boolean give(Player player, String entry, double amount) {
		JobProgression job = job(player, entry);
		if (job != null)
			job.addExperience(amount);
		return job != null;
	}
}
