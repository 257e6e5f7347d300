/*
 * Shared base for modes that trade a single balance per player; subclasses supply getBalance,
 * take, give and the texts. A TradeOffer holds the offered amount under modeName, and Buttons
 * draws the toggle and, for the active mode, amount buttons whose clicks reach Change through
 * TradeOffer.amountClick. Every lore shares the placeholders built by vars, with values before
 * tax. isLegit checks both sides against getMax before the trade, finish takes the full offer from
 * the giver and gives the taxed rest, and getResults reports that same taxed rest.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.ActionBarManager;
import com.TradeMe.CMILib.CMIMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * A plain amount mode (one balance per player), as TokenManagerUtil and KingdomsUtil do it.
 */
public abstract class AmountModeUtil implements TradeModeInterface {

    protected final TradeMe plugin;
    protected final String modeName;
    /**
     * Not final, because setAmounts swaps in the configured step values.
     */
    protected Amounts amounts;
    /**
     * One icon per amount step, in constructor order; only the first four are drawn.
     */
    protected final List<ItemStack> AmountButtons = new ArrayList<ItemStack>();
    protected final ItemStack OfferedTradeButton;
    protected final OfferButtons offerButton = new OfferButtons();

    public AmountModeUtil(TradeMe plugin, String modeName, Amounts defaultAmounts, CMIMaterial offerOff, CMIMaterial offerOn,
	CMIMaterial offered, CMIMaterial... amountButtons) {
	this.plugin = plugin;
	this.modeName = modeName;
	this.amounts = defaultAmounts;
	offerButton.addOfferOff(offerOff.newItemStack());
	offerButton.addOfferOn(offerOn.newItemStack());
	OfferedTradeButton = offered.newItemStack();
	for (CMIMaterial m : amountButtons)
	    AmountButtons.add(m.newItemStack());
    }

    @Override
    public abstract HashMap<String, Object> getLocale();

    public abstract double getBalance(Player player);

    public abstract boolean take(Player player, double amount);

    public abstract boolean give(Player player, double amount);

    // Most the giver may offer the receiver; GriefPrevention also caps it at the receiver's room.
    protected double getMax(Player giver, Player receiver) {
	return getBalance(giver);
    }

    // Cuts an amount after each tax step (whole units, as TokenManagerUtil).
    protected double cut(double value) {
	return (int) value;
    }

    @Override
    public void setAmounts(Amounts amounts) {
	this.amounts = amounts;
    }

    @Override
    public List<ItemStack> getAmountButtons() {
	return AmountButtons;
    }

    @Override
    public ItemStack getOfferedTradeButton() {
	return OfferedTradeButton;
    }

    @Override
    public OfferButtons getOfferButtons() {
	return offerButton;
    }

    @Override
    public void setTrade(TradeOffer offer, int num) {
	// Adds the num-th present mode's name, which is this mode only when num is its position among
	// present modes; num must be below that list's size.
	offer.getButtonList().add(offer.getPosibleButtons().get(num));
    }

    @Override
    public String Switch(TradeOffer offer, GUIClickType type) {
	// A plain amount mode has no entries, so toogleMode never changes a current entry for it.
	return null;
    }

    private String tr(double v) {
	return plugin.getUtil().TrA(v);
    }

    // Placeholder pairs shared by every lore: balance, offer, taxes, both balances after.
    private Object[] vars(TradeOffer t) {
	// Values are before tax: with balance 100, offer 30 and a receiver balance of 50, [source] is
	// 70 and [target] is 80.
	double offer = t.getOffer(modeName), bal = getBalance(t.getP1());
	String name = t.getP1().getName();
	return new Object[] { "[balance]", tr(bal), "[offer]", tr(offer), "[amount]", tr(offer), "[taxes]",
	    plugin.getUtil().GetTaxesString(modeName, offer), "[source]", tr(bal - offer), "[target]", tr(getBalance(t.getP2()) + offer),
	    "[playername]", name, "[player]", name };
    }

    @Override
    public CMIGui Buttons(final TradeOffer trade, CMIGui inv, final int ownSlot) {
	// The balance can fall below a stored offer between redraws: the offer is cut down to it.
	double max = getMax(trade.getP1(), trade.getP2());
	if (trade.getOffer(modeName) > max)
	    trade.setOffer(modeName, Math.max(0, max));
	// The "on" icon shows whenever the offer is not zero.
	ItemStack icon = trade.getOffer(modeName) == 0 ? offerButton.getOfferOff() : offerButton.getOfferOn();
	// The middle-mouse hint appears only when scrolling is active, which takes more than four
	// toggles.
	String extra = trade.getButtonList().size() > 4 ? "\n" + plugin.getMessage("MiddleMouse") : "";
	if (trade.Size == TradeSize.REGULAR)
	    inv.updateButton(new CMIGuiButton(ownSlot, plugin.getUtil().makeSlotItem(icon, plugin.getMessage(modeName, "ToggleButton.Name"),
		plugin.getMessageListAsString(modeName, "ToggleButton.Lore", vars(trade)) + extra), true) {
		@Override
		public void click(GUIClickType click) {
		    trade.toogleMode(modeName, click, ownSlot);
		}
	    });
	// Amount buttons are drawn only while this mode is the active action.
	if (trade.getAction() == modeName) {
	    // Slots 45 to 48 map to amount indices 0 to 3, and getSlot() - 45 recovers the index on
	    // click.
	    for (int i = 45; i < 49 && i - 45 < AmountButtons.size(); i++) {
		inv.updateButton(new CMIGuiButton(i, plugin.getUtil().makeSlotItem(AmountButtons.get(i - 45),
		    plugin.getMessage(modeName, "Button.Name", "[amount]", tr(amounts.getAmount(i - 45))),
		    plugin.getMessageListAsString(modeName, "Button.Lore", vars(trade))), true) {
		    @Override
		    public void click(GUIClickType click) {
			trade.amountClick(modeName, click, getSlot() - 45, ownSlot);
		    }
		});
	    }
	}
	return inv;
    }

    @Override
    public void Change(TradeOffer trade, int slot, GUIClickType type) {
	double value = amounts.getAmount(slot);
	// Shift multiplies the step: a step of 100 becomes 1000.
	if (type.isShiftClick())
	    value *= 10;
	double offer = trade.getOffer(modeName);
	if (type.isLeftClick()) {
	    double max = Math.max(0, getMax(trade.getP1(), trade.getP2()));
	    // With max 250, an offer of 200 and a step of 100, the offer is set to 250 and the Limit
	    // message is sent.
	    if (offer + value > max) {
		trade.setOffer(modeName, max);
		trade.getP1().sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Limit", "[amount]", tr(max)));
	    } else
		trade.addOffer(modeName, value);
	}
	if (type.isRightClick()) {
	    // Right clicks stop at 0: an offer of 5 minus 10 becomes 0.
	    if (offer - value < 0)
		trade.setOffer(modeName, 0);
	    else
		trade.takeFromOffer(modeName, value);
	}
	// The partner sees the new amount on the action bar and, briefly, in the window title.
	Object[] v = { "[playername]", trade.getP1().getName(), "[amount]", tr(trade.getOffer(modeName)) };
	ActionBarManager.send(trade.getP2(), plugin.getMessage(modeName, "ChangedOffer", v));
	plugin.getUtil().updateInventoryTitle(trade.getP2(), plugin.getMessage(modeName, "ChangedOfferTitle", v), 1000L);
    }

    @Override
    public ItemStack getOfferedItem(TradeOffer trade) {
	// A zero offer shows nothing in the partner's view.
	if (trade.getOffer(modeName) <= 0)
	    return null;
	return plugin.getUtil().makeSlotItem(OfferedTradeButton, plugin.getMessage(modeName, "OfferedButton.Name", "[player]", trade.getP1().getName()),
	    plugin.getMessageListAsString(modeName, "OfferedButton.Lore", vars(trade)));
    }

    @Override
    public boolean isLegit(TradeMap trade) {
	// A mode whose plugin is not present never blocks a trade.
	if (!plugin.isPresent(modeName))
	    return true;
	for (TradeOffer t : new TradeOffer[] { trade.getP1Trade(), trade.getP2Trade() }) {
	    // The first side whose positive offer exceeds its current max sends the Error message to
	    // both players and stops the check.
	    if (t.getOffer(modeName) > 0 && getMax(t.getP1(), t.getP2()) < t.getOffer(modeName)) {
		String msg = plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", t.getP1().getName());
		trade.getP1Trade().getP1().sendMessage(msg);
		trade.getP2Trade().getP1().sendMessage(msg);
		return false;
	    }
	}
	return true;
    }

    // What the receiver gets: fixed tax first, then the percentage of the rest.
    private double taxed(double value) {
	// With value 100, a fixed tax of 5 and a percentage tax of 9.5 on the 95 left, the receiver
	// gets 85 after cut.
	double v = cut(value - plugin.getUtil().CheckFixedTaxes(modeName, value));
	return cut(v - plugin.getUtil().CheckPercentageTaxes(modeName, v));
    }

    @Override
    public boolean finish(TradeOffer t) {
	double value = t.getOffer(modeName);
	// Returns false for no offer or for a failed take, and true once the giver has paid.
	if (value <= 0)
	    return false;
	// When the giver can't pay, nothing is traded.
	if (t.getP1() != null && !take(t.getP1(), value)) {
	    t.setOffer(modeName, 0);
	    return false;
	}
	// The offer then holds what the receiver got, for the "Got" message.
	t.setOffer(modeName, taxed(value));
	if (t.getP2() != null) {
	    give(t.getP2(), t.getOffer(modeName));
	    t.getP2().sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Got", "[amount]", tr(t.getOffer(modeName))));
	}
	return true;
    }

    @Override
    public void getResults(TradeOffer t, TradeResults results) {
	if (t.getOffer(modeName) > 0)
	    results.add(modeName, taxed(t.getOffer(modeName)));
    }
}
