/*
 * Trades accrued claim blocks as an amount mode with steps 1, 10, 100 and 1000. getMax limits an
 * offer both by the giver's blocks and by how much the receiver can still gain below the plugin's
 * configured maximum, so the Limit and Error texts cover either cause. take and give truncate the
 * amount and clamp the result to 0 and to that maximum, and both always report success.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;

import java.util.Arrays;
import java.util.HashMap;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import me.ryanhamshire.GriefPrevention.PlayerData;

import org.bukkit.entity.Player;

/**
 * Trades GriefPrevention accrued claim blocks; a receiver never goes past getGPmaxAccruedBlocks().
 */
public class GriefPreventionUtil extends AmountModeUtil {

    public GriefPreventionUtil(TradeMe plugin, String modeName) {
	super(plugin, modeName, new Amounts(1, 10, 100, 1000), CMIMaterial.WOODEN_SHOVEL, CMIMaterial.GOLDEN_SHOVEL, CMIMaterial.GOLDEN_SHOVEL,
	    CMIMaterial.WHITE_WOOL, CMIMaterial.LIGHT_GRAY_WOOL, CMIMaterial.GRAY_WOOL, CMIMaterial.BLACK_WOOL);
    }

    @Override
    public HashMap<String, Object> getLocale() {
	HashMap<String, Object> m = new HashMap<String, Object>();
	m.put("Button.Name", "&2Claim blocks increment by &6[amount]");
	m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
	    "&eMaximum available: &6[balance]", "&eCurrent claim block offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("ToggleButton.Name", "&2Toggle to claim block offer");
	m.put("ToggleButton.Lore", Arrays.asList("&eCurrent claim block offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("OfferedButton.Name", "&2[player] claim block offer");
	m.put("OfferedButton.Lore", Arrays.asList("&eCurrent claim block offer: &6[amount] [taxes]",
	    "&e[player] will be left with &6[source] &eblocks", "&eYou will be with &6[target] &eblocks"));
	m.put("Error", "&e[playername] doesn't have enough claim blocks or the other player can't hold more!");
	m.put("Limit", "&eNot enough claim blocks or the other player can't hold more! Amount was set to maximum you can trade: &6[amount]");
	m.put("Got", "&eYou have got &6[amount] &eclaim blocks");
	m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &eclaim blocks to you");
	m.put("ChangedOfferTitle", "&8Offered &0[amount] &8claim blocks");
	m.put("log", "&e[amount] &7Claim blocks");
	return m;
    }

    private PlayerData data(Player player) {
	// Player data is looked up by UUID on every call.
	return GriefPrevention.instance.dataStore.getPlayerData(player.getUniqueId());
    }

    // Capped at the giver's blocks and at the receiver's room below the maximum.
    @Override
    protected double getMax(Player giver, Player receiver) {
	// With a giver holding 500, a maximum of 2000 and a receiver at 1800, the result is min(500,
	// 200) = 200; a receiver above the maximum makes it negative, which AmountModeUtil raises to
	// 0.
	return Math.min(getBalance(giver), plugin.getGPmaxAccruedBlocks() - getBalance(receiver));
    }

    @Override
    public double getBalance(Player player) {
	return data(player).getAccruedClaimBlocks();
    }

    @Override
    public boolean take(Player player, double amount) {
	PlayerData d = data(player);
	// The amount is truncated (10.7 removes 10), and the balance never drops below 0.
	d.setAccruedClaimBlocks(Math.max(0, d.getAccruedClaimBlocks() - (int) amount));
	return true;
    }

    @Override
    public boolean give(Player player, double amount) {
	PlayerData d = data(player);
	// Any part above the maximum is not credited: 1950 plus 100 is stored as 2000.
	d.setAccruedClaimBlocks(Math.min(plugin.getGPmaxAccruedBlocks(), d.getAccruedClaimBlocks() + (int) amount));
	return true;
    }
}
