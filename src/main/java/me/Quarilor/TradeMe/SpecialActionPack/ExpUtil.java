/*
 * Trades experience points as an amount mode with steps 1, 10, 100 and 1000, which shift
 * multiplies by ten. The balance is the player's total experience, take calls giveExp with a
 * negative amount capped at that total, and give calls giveExp with the truncated amount; both
 * always report success.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;

import java.util.Arrays;
import java.util.HashMap;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;

/**
 * Trades the player's total experience points; giveExp keeps level and progress with them.
 */
public class ExpUtil extends AmountModeUtil {

    public ExpUtil(TradeMe plugin, String modeName) {
	// Bottle icons mark the toggle and the offered item; the four ore icons match the four steps
	// in order.
	super(plugin, modeName, new Amounts(1, 10, 100, 1000), CMIMaterial.GLASS_BOTTLE, CMIMaterial.EXPERIENCE_BOTTLE,
	    CMIMaterial.EXPERIENCE_BOTTLE, CMIMaterial.COAL, CMIMaterial.REDSTONE, CMIMaterial.LAPIS_LAZULI, CMIMaterial.DIAMOND);
    }

    @Override
    public HashMap<String, Object> getLocale() {
	// Keys are the ones AmountModeUtil reads through getMessage(modeName, key); "&" codes set the
	// colours, and the bracketed names are filled from vars.
	HashMap<String, Object> m = new HashMap<String, Object>();
	m.put("Button.Name", "&2Exp increment by &6[amount]");
	m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
	    "&eMaximum available: &6[balance]", "&eCurrent exp offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("ToggleButton.Name", "&2Toggle to Exp offer");
	m.put("ToggleButton.Lore", Arrays.asList("&eCurrent exp offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("OfferedButton.Name", "&2[player] Exp offer");
	m.put("OfferedButton.Lore", Arrays.asList("&eCurrent exp offer: &6[amount] [taxes]", "&e[player] will be left with &6[source] &eexp",
	    "&eYou will be with &6[target] &eexp"));
	m.put("Error", "&e[playername] doesn't have enough exp!");
	m.put("Limit", "&eDont have enough exp! Amount was set to maximum you can trade: &6[amount]");
	m.put("Got", "&eYou have got &6[amount] &eexp");
	m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &eexp to you");
	m.put("ChangedOfferTitle", "&8Offered &0[amount] &8exp");
	m.put("log", "&e[amount] &7Exp");
	return m;
    }

    @Override
    public double getBalance(Player player) {
	return player.getTotalExperience();
    }

    @Override
    public boolean take(Player player, double amount) {
	// With a total of 40 and an amount of 55.9, the cast gives 55, the cap gives 40, and
	// giveExp(-40) is called.
	player.giveExp(-Math.min(player.getTotalExperience(), (int) amount));
	return true;
    }

    @Override
    public boolean give(Player player, double amount) {
	player.giveExp((int) amount);
	return true;
    }
}
