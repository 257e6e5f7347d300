/*
 * Trades PlayerPoints points, with steps of 1, 10, 100 and 1000, by reading, taking and giving
 * points through the PlayerPoints API, keyed by the player's UUID. The API is fetched again on
 * every call. While the API is not available the balance reads as 0 and every take or give returns
 * false, so no points move. It also supplies English defaults for the points buttons, the offered
 * item and the trade messages.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;

import java.util.Arrays;
import java.util.HashMap;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.entity.Player;

/**
 * Trades PlayerPoints points through TradeMe.getPlayerPoints().
 */
public class PlayerPointsUtil extends AmountModeUtil {

    public PlayerPointsUtil(TradeMe plugin, String modeName) {
	super(plugin, modeName, new Amounts(1, 10, 100, 1000), CMIMaterial.EMERALD, CMIMaterial.EMERALD_BLOCK, CMIMaterial.EMERALD_BLOCK,
	    CMIMaterial.LIME_STAINED_GLASS, CMIMaterial.YELLOW_STAINED_GLASS, CMIMaterial.ORANGE_STAINED_GLASS, CMIMaterial.RED_STAINED_GLASS);
    }

    @Override
    public HashMap<String, Object> getLocale() {
	HashMap<String, Object> m = new HashMap<String, Object>();
	m.put("Button.Name", "&2Points increment by &6[amount]");
	m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
	    "&eMaximum available: &6[balance]", "&eCurrent points offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("ToggleButton.Name", "&2Toggle to PlayerPoints offer");
	m.put("ToggleButton.Lore", Arrays.asList("&eCurrent points offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
	    "&eTarget player will be with &6[target]"));
	m.put("OfferedButton.Name", "&2[player] PlayerPoints offer");
	m.put("OfferedButton.Lore", Arrays.asList("&eCurrent points offer: &6[amount] [taxes]", "&e[player] will be left with &6[source] &epoints",
	    "&eYou will be with &6[target] &epoints"));
	m.put("Error", "&e[playername] doesn't have enough points!");
	m.put("Limit", "&eDont have enough points! Amount was set to maximum you can trade: &6[amount]");
	m.put("Got", "&eYou have got &6[amount] &epoints");
	m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &epoints to you");
	m.put("ChangedOfferTitle", "&8Offered &0[amount] &8points");
	m.put("log", "&e[amount] &7Points");
	return m;
    }

    @Override
    public double getBalance(Player player) {
	PlayerPointsAPI api = plugin.getPlayerPoints();
	// A missing API counts as a zero balance, so the player has nothing to offer.
	return api == null ? 0 : api.look(player.getUniqueId());
    }

    @Override
    public boolean take(Player player, double amount) {
	PlayerPointsAPI api = plugin.getPlayerPoints();
	// Points are whole numbers, so the amount is truncated: 12.7 takes 12. The && skips the call
	// when the API is null, and otherwise the API's own result is returned.
	return api != null && api.take(player.getUniqueId(), (int) amount);
    }

    @Override
    public boolean give(Player player, double amount) {
	PlayerPointsAPI api = plugin.getPlayerPoints();
	// The same truncation applies here, so an amount of 0.5 gives 0 points.
	return api != null && api.give(player.getUniqueId(), (int) amount);
    }
}
