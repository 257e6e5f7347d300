/*
 * Holds one player's half of a two-player trade: the items placed in the window, an amount offer
 * per mode name, the modes that get a toggle, and which mode's amount buttons are active. Offers
 * live in an OfferAmounts per mode that is created on first access, and for map modes the amount
 * is stored under the currently selected entry, so getOffer and setOffer both act on that entry.
 * Click handlers change this state and then redraw through the plugin's util. Item and amount
 * edits end in changed(), which finds the partner's offer through the trade map and clears both
 * accept flags.
 */
package me.Quarilor.TradeMe.Containers;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One side of a trade: P1 owns it and offers to P2.
 */
public class TradeOffer {

    /**
     * Owner-side slot indices in groups of four spaced nine apart: four rows (16 slots) for
     * REGULAR and five rows (20 slots) for MAXIMUM; items gets one cell per index.
     */
    private static final int[] REGULAR_SLOTS = { 0, 1, 2, 3, 9, 10, 11, 12, 18, 19, 20, 21, 27, 28, 29, 30 };
    private static final int[] MAXIMUM_SLOTS = { 0, 1, 2, 3, 9, 10, 11, 12, 18, 19, 20, 21, 27, 28, 29, 30, 36, 37, 38, 39 };

    private Player p1;
    private Player p2;
    public TradeSize Size;
    /**
     * Keyed by mode name and filled lazily by get().
     */
    private HashMap<String, OfferAmounts> offers = new HashMap<String, OfferAmounts>();
    /**
     * Entry order per map mode, written directly by MapAmountModeUtil.setEntries and read when
     * Switch cycles entries.
     */
    public HashMap<String, List<String>> currentList = new HashMap<String, List<String>>();
    /**
     * Modes that get a toggle, in the order they were added; more than four enables middle-click
     * scrolling.
     */
    private List<String> buttonList = new ArrayList<String>();
    /**
     * Mode whose amount buttons are shown; stays null until the first non-middle toggle click.
     */
    private String action = null;
    private int scroll = 0;
    private ItemStack[] items;
    private boolean accepted = false;
    private CMIGui gui;

    public TradeOffer(Player p1, Player p2, TradeSize size) {
	this.p1 = p1;
	this.p2 = p2;
	this.Size = size;
	// Sized once from Size, so changing the public Size later does not resize items.
	items = new ItemStack[getOwnSlots().length];
    }

    public Player getP1() {
	return p1;
    }

    public Player getP2() {
	return p2;
    }

    public String getP1Name() {
	return p1.getName();
    }

    private TradeMe plugin() {
	return TradeMe.getInstance();
    }

    private OfferAmounts get(String mode) {
	// Reading an offer also creates its holder, so callers never get null.
	return offers.computeIfAbsent(mode, k -> new OfferAmounts());
    }

    /**
     * Map modes keep one amount per entry; the current entry's is meant.
     */
    public double getOffer(String mode) {
	OfferAmounts oa = get(mode);
	if (!plugin().isMap(mode))
	    return oa.getAmount();
	// A map mode with no current entry, or with an entry missing from the map, reads as 0.
	Double value = oa.getCurrent() == null ? null : oa.getOf(oa.getCurrent());
	return value == null ? 0D : value;
    }

    public void setOffer(String mode, double amount) {
	OfferAmounts oa = get(mode);
	// On a map mode with no current entry nothing is stored, so addOffer and takeFromOffer do
	// nothing either.
	if (!plugin().isMap(mode))
	    oa.setAmount(amount);
	else if (oa.getCurrent() != null)
	    oa.setOf(oa.getCurrent(), amount);
    }

    public void addOffer(String mode, double amount) {
	// Reads and writes the same current entry: an offer of 5 plus 10 becomes 15.
	setOffer(mode, getOffer(mode) + amount);
    }

    public void takeFromOffer(String mode, double amount) {
	setOffer(mode, getOffer(mode) - amount);
    }

    public long getOfferLong(String mode) {
	// The cast truncates toward zero: 12.9 becomes 12.
	return (long) getOffer(mode);
    }

    public HashMap<String, Double> getOfferMap(String mode) {
	return get(mode).getOfMap();
    }

    public void setOfferMap(String mode, HashMap<String, Double> map) {
	get(mode).setOfMap(map);
    }

    public String getCurrent(String mode) {
	return get(mode).getCurrent();
    }

    public void setCurrent(String mode, String current) {
	get(mode).setCurrent(current);
    }

    public List<String> getCurrentList(String mode) {
	return currentList.computeIfAbsent(mode, k -> new ArrayList<String>());
    }

    public List<String> getButtonList() {
	return buttonList;
    }

    /**
     * Enabled modes in the order they were registered.
     */
    public List<String> getPosibleButtons() {
	List<String> list = new ArrayList<String>();
	for (Entry<TradeAction, TradeModeInterface> one : plugin().getModes().entrySet()) {
	    if (plugin().isPresent(one.getKey().getName()))
		list.add(one.getKey().getName());
	}
	return list;
    }

    /**
     * Middle click scrolls the toggles, another click selects the mode, and a click on the
     * selected map mode switches its entry.
     */
    public void toogleMode(String mode, GUIClickType type, int slot) {
	if (type == GUIClickType.Middle) {
	    // Scrolling only moves with more than four toggles; with six, scroll runs 0 to 5 and then
	    // wraps to 0.
	    if (buttonList.size() > 4)
		scroll = (scroll + 1) % buttonList.size();
	} else if (mode.equals(action) && plugin().isMap(mode)) {
	    // Switch answers null or "" for clicks it does not handle, which leaves the current entry
	    // unchanged.
	    String next = plugin().get(mode).Switch(this, type);
	    if (next != null && !next.isEmpty())
		setCurrent(mode, next);
	} else
	    action = mode;
	// Only this player's window is redrawn, and the accept flags stay as they are.
	plugin().getUtil().SetOfferedItemsInGui(this, getOther());
    }

    public void amountClick(String mode, GUIClickType type, int amountIndex, int toggleSlot) {
	// Change reads amountIndex as an index into the mode's amounts; changed() then resets both
	// accepts and redraws both windows.
	plugin().get(mode).Change(this, amountIndex, type);
	changed();
    }

    public String getAction() {
	return action;
    }

    public int getScroll() {
	return scroll;
    }

    public int[] getOwnSlots() {
	return Size == TradeSize.MAXIMUM ? MAXIMUM_SLOTS : REGULAR_SLOTS;
    }

    public ItemStack[] getItems() {
	return items;
    }

    public ItemStack[] getTradedItemsFromFirst() {
	List<ItemStack> list = new ArrayList<ItemStack>();
	// Drops empty cells and keeps order: [a, null, b] gives [a, b].
	for (ItemStack one : items) {
	    if (one != null)
		list.add(one);
	}
	return list.toArray(new ItemStack[0]);
    }

    /**
     * Moves a stack of the owner's inventory into the first free own slot.
     */
    public void offerItem(int slot) {
	ItemStack item = p1.getInventory().getItem(slot);
	if (item == null || item.getType().isAir())
	    return;
	// The check compares the material's enum name with the configured list.
	if (plugin().getConfigManager().BlacklistedItems.contains(item.getType().name())) {
	    plugin().sendMessage(p1, LC.BlacklistedItem);
	    return;
	}
	// Takes the first empty cell; when every cell is full, the stack stays in the inventory and
	// nothing is redrawn.
	for (int i = 0; i < items.length; i++) {
	    if (items[i] != null)
		continue;
	    // The same ItemStack object moves into the trade, and its inventory slot is then emptied.
	    items[i] = item;
	    p1.getInventory().setItem(slot, null);
	    changed();
	    return;
	}
    }

    public void takeBack(int index) {
	// index must lie within items; an empty cell does nothing.
	if (items[index] == null)
	    return;
	plugin().getUtil().giveItems(p1, new ItemStack[] { items[index] });
	items[index] = null;
	changed();
    }

    public boolean isAccepted() {
	return accepted;
    }

    public void setAccepted(boolean accepted) {
	this.accepted = accepted;
    }

    public CMIGui getGui() {
	return gui;
    }

    public void setGui(CMIGui gui) {
	this.gui = gui;
    }

    public TradeOffer getOther() {
	// The trade is found through p1; null when p1 is no longer in a trade.
	TradeMap tm = plugin().getUtil().getTrade(p1);
	return tm == null ? null : tm.getOther(this);
    }

    /**
     * Any change to an offer clears both accepts and redraws both windows.
     */
    public void changed() {
	TradeOffer other = getOther();
	// With no partner, nothing is reset or redrawn.
	if (other == null)
	    return;
	accepted = false;
	other.setAccepted(false);
	plugin().getUtil().SetOfferedItemsInGui(this, other);
	plugin().getUtil().SetOfferedItemsInGui(other, this);
	// Pushes the changed windows to both clients.
	p1.updateInventory();
	p2.updateInventory();
    }
}
