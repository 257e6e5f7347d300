/*
 * Trades money through the plugin's economy handler by reading a balance, withdrawing from the
 * giver and depositing to the receiver. The step amounts are 1, 100, 1000 and 10000. It also
 * supplies the English message defaults for the money buttons, the offered item and the trade
 * notices.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;

import java.util.Arrays;
import java.util.HashMap;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;

/**
 * Trades money through the EconomyManager (Vault, Essentials).
 */
public class MoneyUtil extends AmountModeUtil {

    public MoneyUtil(TradeMe plugin, String modeName) {
	super(plugin, modeName, new Amounts(1, 100, 1000, 10000), CMIMaterial.GOLD_NUGGET, CMIMaterial.GOLD_INGOT, CMIMaterial.GOLD_INGOT,
	    CMIMaterial.LIME_WOOL, CMIMaterial.YELLOW_WOOL, CMIMaterial.ORANGE_WOOL, CMIMaterial.RED_WOOL);
    }

    @Override
    public HashMap<String, Object> getLocale() {
	HashMap<String, Object> m = new HashMap<String, Object>();
	m.put("Button.Name", "&2Money increment by &6[amount]");
	m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
	    "&eMaximum available: &6[balance]", "&eCurrent money offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("ToggleButton.Name", "&2Toggle to Money offer");
	m.put("ToggleButton.Lore", Arrays.asList("&eCurrent money offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("OfferedButton.Name", "&2[player] Money offer");
	m.put("OfferedButton.Lore", Arrays.asList("&eCurrent money offer: &6[amount] [taxes]", "&e[player] will be left with &6[source]",
	    "&eYou will be with &6[target]"));
	m.put("Error", "&e[playername] doesn't have enough money!");
	m.put("Limit", "&eDont have enough money! Amount was set to maximum you can trade: &6[amount]");
	m.put("Got", "&eYou have got &6[amount] &emoney");
	m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &emoney to you");
	m.put("ChangedOfferTitle", "&8Offered &0[amount] &8money");
	m.put("log", "&e[amount] &7Money");
	return m;
    }

    // Money keeps cents after each tax step (rounded to 1/100 cent first, so 19.399999... stays 19.40).
    @Override
    protected double cut(double value) {
	// The result is cut to cents, never rounded up: 19.456 becomes 194560, then 1945.6, floored to
	// 1945, and ends as 19.45.
	return Math.floor(Math.round(value * 10000) / 100D) / 100;
    }

    @Override
    public double getBalance(Player player) {
	// The balance comes straight from the economy handler, with no rounding applied here.
	return plugin.getEconomy().getBalance(player);
    }

    @Override
    public boolean take(Player player, double amount) {
	// Success depends on the economy's withdraw result, so a failed withdrawal reaches the caller
	// as false.
	return plugin.getEconomy().withdrawMoney(player, amount);
    }

    @Override
    public boolean give(Player player, double amount) {
	// The deposit's outcome is not checked, and the method reports true regardless.
	plugin.getEconomy().depositeMoney(player, amount);
	return true;
    }
}
