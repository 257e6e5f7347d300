/*
 * Base for modes whose offer is split into named entries, such as one amount per job. setTrade
 * fills the TradeOffer's map with the giver's entries at 0 and selects the first; toggle clicks
 * cycle the current entry through next(), and the amount buttons change only the current entry's
 * offer, floored to the giver's whole balance. isLegit checks every positive entry on both sides,
 * and finish moves each entry separately, with the fixed tax taken before the percentage tax and
 * each result truncated. After finish, the map holds what the receiver got.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.ActionBarManager;
import com.TradeMe.CMILib.CMIMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.Containers.OfferButtons;
import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.Containers.TradeModeInterface;
import me.Quarilor.TradeMe.Containers.TradeOffer;
import me.Quarilor.TradeMe.Containers.TradeResults;
import me.Quarilor.TradeMe.Containers.TradeSize;
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A map mode with amount buttons: one whole-number offer per entry (job, skill), capped at the giver's balance in it.
 */
public abstract class MapAmountModeUtil implements TradeModeInterface {

	protected final TradeMe plugin;
	protected final String modeName;
	/**
	 * Replaced by setAmounts with the configured steps.
	 */
	private Amounts amounts;
	private final List<ItemStack> buttons = new ArrayList<ItemStack>();
	private final OfferButtons offerButton = new OfferButtons();
	private final ItemStack offered;

	public MapAmountModeUtil(TradeMe plugin, String modeName, Amounts defaultAmounts, CMIMaterial offerOff, CMIMaterial offerOn,
		CMIMaterial offered, CMIMaterial... amountButtons) {
		this.plugin = plugin;
		this.modeName = modeName;
		this.amounts = defaultAmounts;
		// The offered icon is cloned before each use below.
		this.offered = offered.newItemStack();
		offerButton.addOfferOff(offerOff.newItemStack());
		offerButton.addOfferOn(offerOn.newItemStack());
		for (CMIMaterial one : amountButtons)
			buttons.add(one.newItemStack());
	}

	/**
	 * Subclasses list the entries at setTrade time and report false from take or give when an
	 * entry can't be paid or received.
	 */
	protected abstract List<String> getEntries(Player player);
	protected abstract double getBalance(Player player, String entry);
	protected abstract boolean take(Player player, String entry, double amount);
	protected abstract boolean give(Player player, String entry, double amount);

	// Whether the receiver can get an offer in this entry.
	protected boolean canGet(Player player, String entry) {
		return true;
	}

	// The shared texts: what names the traded thing ("Jobs exp"), entry one of its entries ("job").
	protected HashMap<String, Object> locale(String what, String entry) {
		// what and entry are joined into fixed texts, while [name] is later filled with the
		// current entry.
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("ToggleButton.Name", "&2Toggle to " + what + " offer");
		m.put("ToggleButton.Lore", Arrays.asList("&eCurrent " + entry + ": &6[name]", "&eClick again to switch to another",
			"&eCurrent offer: &6[offer] [taxes]", "", "&eFull list of offer:", "[list]"));
		m.put("Button.Name", "&2[name] increment by &6[amount]");
		m.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times",
			"&eMaximum available: &6[balance]", "&eCurrent offer: &6[offer] [taxes]", "&eYou will be left with &6[source]",
			"&eTarget player will be with &6[target]"));
		m.put("OfferedButton.Name", "&2[player] " + what + " offer");
		m.put("OfferedButton.Lore", Arrays.asList("&eFull list of offer:", "[list]"));
		m.put("OfferedButton.List", "&e[name]: &6[amount] [taxes]");
		m.put("Error", "&e[playername] doesn't have enough [name] " + what + "!");
		m.put("Missing", "&e[playername] can't get [name] " + what + "!");
		m.put("Limit", "&eDont have enough [name] " + what + "! Amount was set to maximum you can trade: &6[amount]");
		m.put("Got", "&eYou have got &6[amount] &e[name] " + what);
		m.put("ChangedOffer", "&6[playername] &eoffered &c[amount] &e[name] " + what + " to you");
		m.put("ChangedOfferTitle", "&8Offered &0[amount] &8[name] " + what);
		m.put("log", "&7" + what);
		m.put("logList", "&e[name]: &6[amount]");
		return m;
	}

	@Override
	public void setAmounts(Amounts amounts) {
		this.amounts = amounts;
	}

	@Override
	public List<ItemStack> getAmountButtons() {
		return buttons;
	}

	@Override
	public ItemStack getOfferedTradeButton() {
		return offered;
	}

	@Override
	public OfferButtons getOfferButtons() {
		return offerButton;
	}

	@Override
	public void setTrade(TradeOffer trade, int index) {
		// Stays empty when the mode is absent or listing fails, so such a player gets no toggle.
		Collection<String> list = new ArrayList<String>();
		try {
			if (plugin.isPresent(modeName))
				list = getEntries(trade.getP1());
		} catch (Throwable e) {
			// Any error from the backing plugin is logged to the console, and the trade goes on
			// without this mode.
			plugin.consoleMessage("&c" + modeName + ": " + e);
		}
		setEntries(trade, modeName, list);
	}

	@Override
	public String Switch(TradeOffer trade, GUIClickType click) {
		return next(trade, modeName, click);
	}

	// Lists the entries (each offer 0) and selects the first; a player without entries gets no toggle.
	static void setEntries(TradeOffer trade, String mode, Collection<String> entries) {
		// A LinkedHashMap keeps the entry order for the first selection and for cycling.
		HashMap<String, Double> map = new LinkedHashMap<String, Double>();
		for (String one : entries)
			map.put(one, 0D);
		// The map is replaced even when it is empty, which clears earlier offers.
		trade.setOfferMap(mode, map);
		if (map.isEmpty())
			return;
		trade.getButtonList().add(mode);
		trade.currentList.put(mode, new ArrayList<String>(map.keySet()));
		trade.setCurrent(mode, map.keySet().iterator().next());
	}

	// Left: the next entry, right: the previous one, wrapping around.
	static String next(TradeOffer trade, String mode, GUIClickType click) {
		List<String> list = trade.getCurrentList(mode);
		// If the current entry is missing, indexOf gives -1, so left picks the first entry and
		// right the last; in [a, b, c], left from c gives a and right from a gives c.
		int i = list.indexOf(trade.getCurrent(mode));
		if (click == GUIClickType.Left)
			return list.get((i + 1) % list.size());
		if (click == GUIClickType.Right)
			return list.get(i < 1 ? list.size() - 1 : i - 1);
		// Other click types give "", which toogleMode ignores.
		return "";
	}

	private String tr(double v) {
		return plugin.getUtil().TrA(v);
	}

	private String msg(String key, Object... vars) {
		return plugin.getMessage(modeName, key, vars);
	}

	private boolean none(TradeOffer trade) {
		// True when no entry holds a positive offer, an empty map included.
		return !trade.getOfferMap(modeName).values().stream().anyMatch(v -> v > 0);
	}

	@Override
	public CMIGui Buttons(final TradeOffer trade, CMIGui gui, final int ownSlot) {
		String cur = trade.getCurrent(modeName);
		// Flooring keeps offers whole: a balance of 12.7 allows at most 12.
		double bal = Math.floor(getBalance(trade.getP1(), cur));
		// The balance may have dropped since the offer was made.
		if (trade.getOffer(modeName) > bal)
			trade.setOffer(modeName, bal);
		double offer = trade.getOffer(modeName);
		String taxes = plugin.getUtil().GetTaxesString(modeName, offer);
		String nav = trade.getButtonList().size() > 4 ? "\n" + plugin.getMessage("MiddleMouse") : "";
		if (trade.Size == TradeSize.REGULAR)
			gui.updateButton(new CMIGuiButton(ownSlot, plugin.getUtil().makeSlotItem(none(trade) ? offerButton.getOfferOff()
				: offerButton.getOfferOn(), msg("ToggleButton.Name"), plugin.getMessageListAsString(modeName, "ToggleButton.Lore",
					"[name]", cur, "[offer]", tr(offer), "[taxes]", taxes, "[list]", getList(trade)) + nav), true) {
				@Override
				public void click(GUIClickType click) {
					trade.toogleMode(modeName, click, ownSlot);
				}
			});
		if (!modeName.equals(trade.getAction()))
			return gui;
		String lore = plugin.getMessageListAsString(modeName, "Button.Lore", "[name]", cur, "[balance]", tr(bal), "[offer]", tr(offer),
			"[taxes]", taxes, "[source]", tr(bal - offer), "[target]", tr(getBalance(trade.getP2(), cur) + offer));
		// At most four buttons, in slots 45 to 48, and getSlot() - 45 recovers the step index.
		for (int i = 0; i < buttons.size() && i < 4; i++)
			gui.updateButton(new CMIGuiButton(45 + i, plugin.getUtil().makeSlotItem(buttons.get(i).clone(), msg("Button.Name", "[name]", cur,
				"[amount]", tr(amounts.getAmount(i))), lore), true) {
				@Override
				public void click(GUIClickType click) {
					trade.amountClick(modeName, click, getSlot() - 45, ownSlot);
				}
			});
		return gui;
	}

	@Override
	public void Change(TradeOffer trade, int index, GUIClickType click) {
		String cur = trade.getCurrent(modeName);
		// Shift multiplies the step: 100 becomes 1000.
		double value = amounts.getAmount(index) * (click.isShiftClick() ? 10 : 1), offer = trade.getOffer(modeName);
		if (click.isLeftClick()) {
			double bal = Math.floor(getBalance(trade.getP1(), cur));
			// With a floored balance of 250, an offer of 200 and a step of 100, the offer becomes
			// 250 and Limit is sent.
			trade.setOffer(modeName, Math.min(offer + value, bal));
			if (offer + value > bal)
				trade.getP1().sendMessage(plugin.getMsg(LC.info_prefix) + msg("Limit", "[name]", cur, "[amount]", tr(bal)));
		}
		if (click.isRightClick())
			trade.setOffer(modeName, Math.max(0, offer - value));
		Object[] v = { "[playername]", trade.getP1().getName(), "[name]", cur, "[amount]", tr(trade.getOffer(modeName)) };
		ActionBarManager.send(trade.getP2(), msg("ChangedOffer", v));
		plugin.getUtil().updateInventoryTitle(trade.getP2(), msg("ChangedOfferTitle", v), 1000);
	}

	private String getList(TradeOffer trade) {
		List<String> list = new ArrayList<String>();
		// Only positive entries are listed, each with its own tax text, joined by
		// getLM().ToString.
		for (Map.Entry<String, Double> one : trade.getOfferMap(modeName).entrySet())
			if (one.getValue() > 0)
				list.add(msg("OfferedButton.List", "[name]", one.getKey(), "[amount]", tr(one.getValue()), "[taxes]",
					plugin.getUtil().GetTaxesString(modeName, one.getValue())));
		return plugin.getLM().ToString(list);
	}

	@Override
	public ItemStack getOfferedItem(TradeOffer trade) {
		if (none(trade))
			return null;
		return plugin.getUtil().makeSlotItem(offered.clone(), msg("OfferedButton.Name", "[player]", trade.getP1().getName()),
			plugin.getMessageListAsString(modeName, "OfferedButton.Lore", "[list]", getList(trade)));
	}

	@Override
	public boolean isLegit(TradeMap tm) {
		if (!plugin.isPresent(modeName))
			return true;
		// Both sides' positive entries are checked against the giver's unfloored balance and the
		// receiver's canGet; the first failure messages both players and stops.
		for (TradeOffer side : new TradeOffer[] { tm.getP1Trade(), tm.getP2Trade() })
			for (Map.Entry<String, Double> one : side.getOfferMap(modeName).entrySet()) {
				if (one.getValue() <= 0)
					continue;
				String m = null;
				if (getBalance(side.getP1(), one.getKey()) < one.getValue())
					m = msg("Error", "[playername]", side.getP1().getName(), "[name]", one.getKey());
				else if (!canGet(side.getP2(), one.getKey()))
					m = msg("Missing", "[playername]", side.getP2().getName(), "[name]", one.getKey());
				if (m != null) {
					tm.getP1().sendMessage(plugin.getMsg(LC.info_prefix) + m);
					tm.getP2().sendMessage(plugin.getMsg(LC.info_prefix) + m);
					return false;
				}
			}
		return true;
	}

	// As TokenManagerUtil: fixed tax first, then the percentage of the rest, each cut to a whole number.
	private double taxed(double value) {
		// With value 100, a fixed tax of 5 and a percentage tax of 9.5 on 95, this gives 95 and
		// then 85.
		double rest = (int) (value - plugin.getUtil().CheckFixedTaxes(modeName, value));
		return (int) (rest - plugin.getUtil().CheckPercentageTaxes(modeName, rest));
	}

	// Each whole offer leaves the giver (an entry the giver cannot pay is dropped), the taxed rest reaches the receiver (an entry it cannot get goes back).
	// The map then holds what the receiver got, as TokenManagerUtil keeps the taxed offer.
	@Override
	public boolean finish(TradeOffer t) {
		Player p1 = t.getP1(), p2 = t.getP2();
		boolean moved = false;
		for (Map.Entry<String, Double> one : t.getOfferMap(modeName).entrySet()) {
			// rest is computed before the skip check, including for entries that are skipped.
			double value = one.getValue(), rest = taxed(value);
			if (value <= 0)
				continue;
			// Set for every positive entry, so true is returned even if every take then fails.
			moved = true;
			if (p1 != null && !take(p1, one.getKey(), value)) {
				// A failed take zeroes the entry, so nothing is given or reported for it.
				one.setValue(0D);
				continue;
			}
			// Replacing the value during iteration is allowed because the map's structure does not
			// change.
			one.setValue(rest);
			if (p2 != null && give(p2, one.getKey(), rest))
				p2.sendMessage(plugin.getMsg(LC.info_prefix) + msg("Got", "[name]", one.getKey(), "[amount]", tr(rest)));
			else if (p2 != null) {
				// When the receiver can't get the entry, the full untaxed value goes back to the
				// giver and the entry is zeroed.
				if (p1 != null)
					give(p1, one.getKey(), value);
				one.setValue(0D);
			}
		}
		return moved;
	}

	@Override
	public void getResults(TradeOffer t, TradeResults results) {
		// Each positive entry is taxed separately, and TradeResults sums them under the mode name.
		for (double one : t.getOfferMap(modeName).values())
			if (one > 0)
				results.add(modeName, taxed(one));
	}
}
