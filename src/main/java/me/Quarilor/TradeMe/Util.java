/*
 * Keeps the list of open trades and builds, redraws and closes the 54-slot trade windows. It also
 * formats item lists and amounts and computes trade taxes. openTrade pairs two offers, and each
 * offer's getP1 is the owner of its window. cancelTrade, which also runs when either window
 * closes, removes the pair and returns the offered items. SetOfferedItemsInGui redraws one owner's
 * window from both offers, and taxes take the fixed part first and then a percentage of what
 * remains.
 */
package me.Quarilor.TradeMe;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.CMIChatColor;
import com.TradeMe.CMILib.CMIMaterial;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.Containers.TradeModeInterface;
import me.Quarilor.TradeMe.Containers.TradeOffer;
import me.Quarilor.TradeMe.Containers.TradeSize;
import me.Quarilor.TradeMe.Locale.LC;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Open trades, the trade window, item and amount formatting and taxes.
 */
public class Util {

    private TradeMe plugin;
    /**
     * The list is public and is also changed by TradeFinish. Trades are found by a linear search.
     */
    public List<TradeMap> TradeMap = new ArrayList<TradeMap>();

    public Util(TradeMe plugin) {
	this.plugin = plugin;
	// Each mode fills its buttons once
	for (TradeModeInterface one : plugin.getModes().values()) {
	    one.getAmountButtons();
	    one.getOfferedTradeButton();
	    one.getOfferButtons();
	}
    }

    public TradeMap getTrade(Player player) {
	for (TradeMap one : TradeMap) {
	    // The first trade that includes the player is returned, and null means the player is not
	    // trading.
	    if (one.getTrade(player) != null)
		return one;
	}
	return null;
    }

    public void openTrade(Player p1, Player p2, boolean simple) {
	// A simple trade uses the MAXIMUM size and skips setTrade, so modes are set up only for
	// regular trades.
	TradeSize size = simple ? TradeSize.MAXIMUM : TradeSize.REGULAR;
	TradeMap tm = new TradeMap(new TradeOffer(p1, p2, size), new TradeOffer(p2, p1, size));
	TradeMap.add(tm);
	for (TradeOffer offer : Arrays.asList(tm.getP1Trade(), tm.getP2Trade())) {
	    final TradeOffer own = offer;
	    // Each window belongs to own.getP1(), and its title shows the other player's display name.
	    own.setGui(new CMIGui(own.getP1(), plugin.getMsg(LC.info_guiTradeTitle, "[playerDisplayName]", own.getP2().getDisplayName()), 54) {
		@Override
		public void onPlayerInventoryClick(int slot, GUIClickType type) {
		    own.offerItem(slot);
		}

		@Override
		public void onClose() {
		    // Closing either window cancels the whole trade. Once the trade has left the list,
		    // getTrade returns null and this call does nothing.
		    cancelTrade(own.getP1());
		}
	    });
	    if (!simple) {
		List<String> modes = own.getPosibleButtons();
		for (int i = 0; i < modes.size(); i++)
		    plugin.get(modes.get(i)).setTrade(own, i);
	    }
	}
	// Both windows are drawn before either one is opened.
	SetOfferedItemsInGui(tm.getP1Trade(), tm.getP2Trade());
	SetOfferedItemsInGui(tm.getP2Trade(), tm.getP1Trade());
	plugin.getGUIManager().openGui(tm.getP1Trade().getGui());
	plugin.getGUIManager().openGui(tm.getP2Trade().getGui());
    }

    /**
     * Ends an open trade of this player: both windows close and each side gets its items back.
     */
    public void cancelTrade(Player player) {
	TradeMap tm = getTrade(player);
	if (tm == null)
	    return;
	// The trade is removed before the windows close, so the onClose calls that follow find no
	// trade, and the items are returned only once.
	TradeMap.remove(tm);
	for (TradeOffer one : Arrays.asList(tm.getP1Trade(), tm.getP2Trade())) {
	    // A window is closed only if its player is still viewing this trade's GUI.
	    if (plugin.getGUIManager().getGui(one.getP1()) == one.getGui())
		one.getP1().closeInventory();
	    // Each player gets back the items they offered, and any overflow drops at their feet.
	    giveItems(one.getP1(), one.getTradedItemsFromFirst());
	    if (one.getP1().equals(player))
		plugin.sendMessage(player, LC.YouCanceledTrade);
	    else
		plugin.sendMessage(one.getP1(), LC.CanceledTrade, "[playername]", player.getName());
	}
    }

    /**
     * Redraws the window of the owner of from: own items, the other side's items and offers,
     * mode toggles and amount buttons, and the accept buttons.
     */
    public void SetOfferedItemsInGui(TradeOffer from, TradeOffer to) {
	CMIGui gui = from.getGui();
	// All 54 slots are cleared first, so buttons left from an earlier layout do not remain.
	for (int i = 0; i < 54; i++)
	    gui.removeButton(i);
	int[] own = from.getOwnSlots();
	ItemStack[] items = from.getItems();
	for (int i = 0; i < own.length; i++) {
	    // Empty own slots get no button. Clicking an item takes back the item at that index.
	    if (items[i] == null)
		continue;
	    final int index = i;
	    gui.updateButton(new CMIGuiButton(own[i], items[i], true) {
		@Override
		public void click(GUIClickType type) {
		    from.takeBack(index);
		}
	    });
	}
	List<ItemStack> other = new ArrayList<ItemStack>(Arrays.asList(to.getTradedItemsFromFirst()));
	// lastItem marks the end of the other side's items, which come before the appended mode
	// offers.
	int lastItem = other.size();
	if (from.Size == TradeSize.REGULAR) {
	    for (String mode : to.getButtonList()) {
		ItemStack offered = plugin.get(mode).getOfferedItem(to);
		if (offered != null)
		    other.add(offered);
	    }
	    // Offers also fill 41-44 and take the last items' places when there is no room
	    while (other.size() > own.length + 4)
		other.remove(--lastItem);
	}
	for (int i = 0; i < own.length && i < other.size(); i++)
	    gui.updateButton(new CMIGuiButton(own[i] + 5, other.get(i), true));
	ItemStack filler = makeSlotItem(CMIMaterial.GRAY_STAINED_GLASS_PANE.newItemStack(), " ", "");
	for (int slot : new int[] { 4, 13, 22, 31, 40, 51, 52 })
	    gui.updateButton(new CMIGuiButton(slot, filler, true));
	if (from.Size == TradeSize.REGULAR) {
	    for (int slot = 41; slot < 45; slot++)
		gui.updateButton(new CMIGuiButton(slot, filler, true));
	    // Entries beyond the own slots overwrite the filler in slots 41 to 44.
	    for (int i = own.length; i < other.size(); i++)
		gui.updateButton(new CMIGuiButton(41 + i - own.length, other.get(i), true));
	    List<String> modes = from.getButtonList();
	    for (int i = 0; i < 4 && i < modes.size(); i++)
		plugin.get(modes.get((i + from.getScroll()) % modes.size())).Buttons(from, gui, 36 + i);
	}
	// The buttons are set last, after the item and mode layout is in place.
	plugin.getButtons().set(from, to, gui);
    }

    /**
     * The inventory title shows text for the given time, then the one before it.
     */
    public void updateInventoryTitle(Player player, String title, long ms) {
	final InventoryView view = player.getOpenInventory();
	// The window's own title, not a temporary one still showing; only the newest change restores it
	CMIGui gui = plugin.getGUIManager().getGui(player);
	// The window's own title is taken from the GUI when its inventory is the open top inventory,
	// and otherwise from the view.
	final String old = gui != null && view.getTopInventory().equals(gui.getInv()) ? gui.getTitle() : view.getTitle();
	view.setTitle(title);
	Bukkit.getScheduler().runTaskLater(plugin, () -> {
	    if (player.getOpenInventory() == view && title.equals(view.getTitle()))
		view.setTitle(old);
	}, ms / 50);
    }

    public ItemStack makeSlotItem(ItemStack item, String name, String lore) {
	ItemStack result = item.clone();
	ItemMeta meta = result.getItemMeta();
	meta.setDisplayName(CMIChatColor.translate(name));
	// Lore is split on newlines into separate lines, and an empty or null lore leaves the item's
	// lore unchanged.
	if (lore != null && !lore.isEmpty())
	    meta.setLore(Arrays.asList(CMIChatColor.translate(lore).split("\n")));
	result.setItemMeta(meta);
	return result;
    }

    public void giveItems(Player player, ItemStack[] items) {
	// Clones are given, so the trade's own stacks are not changed. addItem returns the stacks that
	// did not fit, and these are dropped at the player's location.
	for (ItemStack one : player.getInventory().addItem(Arrays.stream(items).map(ItemStack::clone).toArray(ItemStack[]::new)).values())
	    player.getWorld().dropItemNaturally(player.getLocation(), one);
    }

    /**
     * Each material once with its whole amount, as MATERIAL:amount separated by ';'.
     */
    public String tradedItemsToString(List<ItemStack> items) {
	StringBuilder sb = new StringBuilder();
	for (Map.Entry<String, Integer> one : countItems(items).entrySet())
	    sb.append(sb.length() > 0 ? ";" : "").append(one.getKey()).append(':').append(one.getValue());
	return sb.toString();
    }

    public Map<String, Integer> countItems(List<ItemStack> items) {
	Map<String, Integer> amounts = new LinkedHashMap<String, Integer>();
	for (ItemStack one : items)
	    amounts.merge(one.getType().name(), one.getAmount(), Integer::sum);
	return amounts;
    }

    public String itemList(Map<String, Integer> amounts) {
	StringBuilder sb = new StringBuilder();
	for (Map.Entry<String, Integer> one : amounts.entrySet()) {
	    if (sb.length() > 0)
		sb.append(plugin.getMsg(LC.Item_ListSeparator));
	    sb.append(plugin.getMsg(LC.Item_ListFormat, "[type]", one.getKey(), "[amount]", one.getValue()));
	}
	return sb.toString();
    }

    public String TrA(double amount) {
	// The number is shown with grouping and at most two decimals, for example 1234.567 as 1,234.57
	// in an English locale.
	return new DecimalFormat("#,##0.##").format(amount);
    }

    public double CheckFixedTaxes(String mode, double amount) {
	// The fixed tax never exceeds the amount: a fixed tax of 5 on an amount of 3 takes 3.
	return Math.min(amount, plugin.getConfigManager().FixedTaxes.getOrDefault(mode, 0D));
    }

    public double CheckPercentageTaxes(String mode, double amount) {
	return amount * plugin.getConfigManager().PercentageTaxes.getOrDefault(mode, 0D) / 100D;
    }

    public double CheckTaxes(String mode, double amount) {
	double fixed = CheckFixedTaxes(mode, amount);
	// With a fixed tax of 5 and 10 percent on an amount of 100, the tax is 5 + 9.5 = 14.5, leaving
	// 85.5.
	return fixed + CheckPercentageTaxes(mode, amount - fixed);
    }

    public String GetTaxesString(String mode, double amount) {
	double fixed = plugin.getConfigManager().FixedTaxes.getOrDefault(mode, 0D);
	double percentage = plugin.getConfigManager().PercentageTaxes.getOrDefault(mode, 0D);
	// With no taxes configured for the mode, the tax text is empty.
	if (fixed <= 0 && percentage <= 0)
	    return "";
	String result = plugin.getMsg(LC.Taxes_Mein);
	if (fixed > 0)
	    result += plugin.getMsg(LC.Taxes_Fixed, "[amount]", TrA(fixed));
	if (fixed > 0 && percentage > 0)
	    result += plugin.getMsg(LC.Taxes_BothEnabled);
	if (percentage > 0)
	    result += plugin.getMsg(LC.Taxes_Percentage, "[amount]", TrA(percentage), "[takenamount]",
		TrA(CheckPercentageTaxes(mode, amount - CheckFixedTaxes(mode, amount))));
	return result + plugin.getMsg(LC.Taxes_Left, "[amount]", TrA(amount - CheckTaxes(mode, amount)));
    }
}
