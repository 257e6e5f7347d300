/*
 * Declares what the trade window needs from each trade mode. This covers its locale texts, amount
 * steps and buttons, how a side's offer is switched, changed and shown, and the check, finish and
 * result steps at the end of a trade.
 */
package me.Quarilor.TradeMe.Containers;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;

import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * One trade mode. Each side's TradeOffer keeps its offer under the mode name.
 */
public interface TradeModeInterface {

    public HashMap<String, Object> getLocale();

    public void setAmounts(Amounts amounts);

    public List<ItemStack> getAmountButtons();

    public ItemStack getOfferedTradeButton();

    public OfferButtons getOfferButtons();

    public void setTrade(TradeOffer offer, int index);

    public String Switch(TradeOffer offer, GUIClickType type);

    public CMIGui Buttons(TradeOffer offer, CMIGui gui, int slot);

    public void Change(TradeOffer offer, int amountIndex, GUIClickType type);

    public ItemStack getOfferedItem(TradeOffer offer);

    public boolean isLegit(TradeMap trade);

    public boolean finish(TradeOffer offer);

    public void getResults(TradeOffer offer, TradeResults results);
}
