/*
 * Trades Jobs player points as an amount mode with steps 1, 10, 100 and 1000. Points are read,
 * taken and added through the player's PlayerPoints, with no rounding, and take and give always
 * report success.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;
import com.gamingmesh.jobs.Jobs;
import com.gamingmesh.jobs.container.PlayerPoints;

import java.util.Arrays;
import java.util.HashMap;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;

/**
 * Trades Jobs' player points.
 */
public class JobsPointsUtil extends AmountModeUtil {

    public JobsPointsUtil(TradeMe plugin, String modeName) {
	super(plugin, modeName, new Amounts(1, 10, 100, 1000), CMIMaterial.GOLD_NUGGET, CMIMaterial.GOLD_INGOT, CMIMaterial.GOLD_INGOT,
	    CMIMaterial.BIRCH_FENCE_GATE, CMIMaterial.JUNGLE_FENCE, CMIMaterial.SPRUCE_FENCE, CMIMaterial.DARK_OAK_FENCE);
    }

    @Override
    public HashMap<String, Object> getLocale() {
	HashMap<String, Object> m = new HashMap<String, Object>();
	m.put("Button.Name", "&2Jobs points increment by &6[amount]");
	m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
	    "&eMaximum available: &6[balance]", "&eCurrent points offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("ToggleButton.Name", "&2Toggle to Jobs points offer");
	m.put("ToggleButton.Lore", Arrays.asList("&eCurrent points offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("OfferedButton.Name", "&2[player] Jobs points offer");
	m.put("OfferedButton.Lore", Arrays.asList("&eCurrent points offer: &6[amount] [taxes]", "&e[player] will be left with &6[source] &epoints",
	    "&eYou will be with &6[target] &epoints"));
	m.put("Error", "&e[playername] doesn't have enough Jobs points!");
	m.put("Limit", "&eDont have enough Jobs points! Amount was set to maximum you can trade: &6[amount]");
	m.put("Got", "&eYou have got &6[amount] &eJobs points");
	m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &eJobs points to you");
	m.put("ChangedOfferTitle", "&8Offered &0[amount] &8Jobs points");
	m.put("log", "&e[amount] &7Jobs points");
	return m;
    }

    // Jobs points are doubles: nothing is cut after a tax step.
    @Override
    protected double cut(double value) {
	return value;
    }

    private PlayerPoints points(Player player) {
	// Looked up through the Jobs player manager on every call.
	return Jobs.getPlayerManager().getJobsPlayer(player).getPointsData();
    }

    @Override
    public double getBalance(Player player) {
	return points(player).getCurrentPoints();
    }

    @Override
    public boolean take(Player player, double amount) {
	// Because take always reports success, finish never falls back to zeroing the offer for this
	// mode.
	points(player).takePoints(amount);
	return true;
    }

    @Override
    public boolean give(Player player, double amount) {
	points(player).addPoints(amount);
	return true;
    }
}
