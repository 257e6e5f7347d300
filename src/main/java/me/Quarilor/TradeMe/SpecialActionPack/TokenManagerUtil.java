/*
 * Lets a player offer tokens from the plugin's token manager as one mode of a trade, with all
 * offers, messages and taxes keyed by modeName. Buttons draws a toggle button and, while this mode
 * is the active action, amount buttons in slots 45 to 48 that pass an amount index (0 to 3) to the
 * trade. Change raises or lowers the offer, keeping it between zero and the offering player's
 * balance. isLegit checks both balances before completion, finish takes the full offer from one
 * player and gives the taxed remainder to the other, and getResults computes that same taxed
 * figure without moving tokens. Buttons reads AmountButtons by index, so getAmountButtons must
 * have filled that list first or no amount buttons are drawn.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.ActionBarManager;
import com.TradeMe.CMILib.CMIMaterial;

import java.util.ArrayList;
import java.util.Arrays;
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

public class TokenManagerUtil implements TradeModeInterface {

    /**
     * Default key, replaced by the constructor's argument; every getOffer, getMessage and tax call
     * in this class uses it.
     */
    private String modeName = "TokenManager";

    public TokenManagerUtil(TradeMe plugin, String modeName) {
        this.plugin = plugin;
        this.modeName = modeName;
    }

    private TradeMe plugin;

    @Override
    public HashMap<String, Object> getLocale() {
        // Bracketed placeholders such as [amount] are filled by the getMessage and
        // getMessageListAsString calls below, which pass placeholder and value pairs.
        HashMap<String, Object> messages = new HashMap<String, Object>();

        messages.put("Button.Name", "&2Token increment by &6[amount]");
        messages.put("Button.Lore",
            Arrays.asList(new String[] { "&eLeft click to add",
                "&eRight click to take", "&eHold shift to increase 10 times", "&eMaximum available: &6[balance]",
        "&eCurrent token offer: &6[offer] [taxes]", "&eYou will be left with &6[sourceTokens]", "&eTarget player will be with &6[targetTokens]"}));

        messages.put("ToggleButton.Name", "&2Toggle to Token offer");
        messages.put("ToggleButton.Lore",
            Arrays.asList("&eCurrent token offer: &6[offer] [taxes]", "&eYou will be left with &6[sourceTokens] ",
                "&eTarget player will be with &6[targetTokens]"));

        messages.put("OfferedButton.Name", "&2[player] Token offer");
        messages.put("OfferedButton.Lore",
            Arrays.asList("&eCurent token offer: &6[amount] [taxes]", "&e[player] will be left with &6[sourceTokens] &etokens",
                "&eYou will be with &6[targetTokens] &etokens"));

        messages.put("Error", "&e[playername] doesn't have enough tokens!");
        messages.put("Limit", "&eDont have enough tokens! Amount was set to maximum you can trade: &6[amount]");
        messages.put("Got", "&eYou have got &6[amount] &etokens");
        messages.put("ChangedOffer", "&6[playername] &eoffered &c[tokens] &etokens to you");
        messages.put("ChangedOfferTitle", "&8Offered &0[tokens] &8tokens");
        messages.put("log", "&e[amount] &7Tokens");
        return messages;
    }

    /**
     * Four step sizes; index 0 to 3 lines up with slots 45 to 48 in Buttons, so slot 46 uses index
     * 1, a step of 100.
     */
    Amounts amounts = new Amounts(1, 100, 10000, 1000000);

    @Override
    public void setAmounts(Amounts amounts) {
        this.amounts = amounts;
    }

    List<ItemStack> AmountButtons = new ArrayList<ItemStack>();

    @Override
    public List<ItemStack> getAmountButtons() {
        // Each call appends four items in this order, and the order must match the indexes in
        // amounts, because Buttons reads only indexes 0 to 3.
        AmountButtons.add(CMIMaterial.BIRCH_FENCE_GATE.newItemStack());
        AmountButtons.add(CMIMaterial.JUNGLE_FENCE.newItemStack());
        AmountButtons.add(CMIMaterial.SPRUCE_FENCE.newItemStack());
        AmountButtons.add(CMIMaterial.DARK_OAK_FENCE.newItemStack());

        return AmountButtons;
    }

    ItemStack OfferedTradeButton = CMIMaterial.STONE.newItemStack();

    @Override
    public ItemStack getOfferedTradeButton() {
        // getOfferedItem draws with this field, so it shows the stone default until this method
        // has run once.
        this.OfferedTradeButton = CMIMaterial.ENCHANTED_BOOK.newItemStack();
        return OfferedTradeButton;
    }

    OfferButtons offerButton = new OfferButtons();

    @Override
    public OfferButtons getOfferButtons() {
        // Buttons shows the off item while the offer is zero and the on item otherwise.
        offerButton.addOfferOff(CMIMaterial.BOOK.newItemStack());
        offerButton.addOfferOn(CMIMaterial.ENCHANTED_BOOK.newItemStack());
        return offerButton;
    }

    @Override
    public void setTrade(TradeOffer offer, int num) {
        // Copies the button at index num from the possible buttons into the trade's active list.
        offer.getButtonList().add(offer.getPosibleButtons().get(num));
    }

    @Override
    public String Switch(TradeOffer offer, final GUIClickType type) {
   
        return null;
    }

    @Override
    public CMIGui Buttons(final TradeOffer trade, CMIGui inv, final int ownSlot) {

        // Balances are read fresh on each redraw, so the lore follows token changes made outside
        // the trade.
        long playerTokens = plugin.getTokenManager().getTokens(trade.getP1()).getAsLong();
        long targetPlayerTokens = plugin.getTokenManager().getTokens(trade.getP2()).getAsLong();

        String offer = plugin.getUtil().TrA(trade.getOffer(modeName));

        // If the balance has dropped below the offer, the offer is clamped to the balance: balance
        // 50 and offer 80 give offer 50 and 0 left.
        double leftTokens = playerTokens - trade.getOffer(modeName);

        if (leftTokens < 0) {
            leftTokens = 0;
            trade.setOffer(modeName, playerTokens);
            offer = plugin.getUtil().TrA(playerTokens);
        }

        // Computed after any clamp above, so the amount buttons show the corrected figures.
        double leftTokens2 = playerTokens - trade.getOffer(modeName);
        double rightTokens = targetPlayerTokens + trade.getOffer(modeName);

        ItemStack offerButton = trade.getOffer(modeName) == 0 ? this.offerButton.getOfferOff() : this.offerButton.getOfferOn();
        String taxes = plugin.getUtil().GetTaxesString(modeName, trade.getOffer(modeName));
        String extra = "";
        // More than four active buttons means the player can switch between several modes, so the
        // middle-mouse hint is added.
        if (trade.getButtonList().size() > 4)
            extra += "\n" + plugin.getMessage("MiddleMouse");

        // The toggle button is placed only in regular-size trades.
        if (trade.Size == TradeSize.REGULAR)
            inv.updateButton(new CMIGuiButton(ownSlot, plugin.getUtil().makeSlotItem(offerButton,
                plugin.getMessage(modeName, "ToggleButton.Name"),
                plugin.getMessageListAsString(modeName, "ToggleButton.Lore", "[offer]",
                    trade.getOffer(modeName), "[taxes]", taxes, "[sourceTokens]", (int) leftTokens, "[targetTokens]", (int) rightTokens)
                + extra),
                true) {

                @Override
                public void click(GUIClickType click) {
                    trade.toogleMode(modeName, click, ownSlot);
                }
            });

        // Amount buttons are drawn only while this mode is the trade's current action.
        if (trade.getAction() == modeName) {
            for (int i = 45; i < 49; i++) {
                // Skips any slot whose index has no amount item in AmountButtons.
                if (AmountButtons.size() <= i - 45)
                    continue;
                inv.updateButton(new CMIGuiButton(i, plugin.getUtil().makeSlotItem(AmountButtons.get(i - 45),
                    plugin.getMessage(modeName, "Button.Name", "[amount]", amounts.getAmount(i - 45)),
                    plugin.getMessageListAsString(modeName, "Button.Lore", "[balance]", playerTokens, "[offer]", offer,
                        "[taxes]", plugin.getUtil().GetTaxesString(modeName, trade.getOffer(modeName)), "[sourceTokens]",
                        (int) leftTokens2, "[targetTokens]", (int) rightTokens)),
                    true) {

                    @Override
                    public void click(GUIClickType click) {
                        // Subtracting 45 turns the slot back into the amount index 0 to 3.
                        trade.amountClick(modeName, click, getSlot() - 45, ownSlot);

                    }
                });
            }
            return inv;
        }
        return inv;
    }

    @Override
    public void Change(TradeOffer trade, int slot, GUIClickType type) {

        // slot here is an amount index, not an inventory slot.
        Double value = amounts.getAmount(slot);

        long playerTokens = plugin.getTokenManager().getTokens(trade.getP1()).getAsLong();

        // Shift multiplies the step tenfold: index 1 with shift gives 1000.
        if (type.isShiftClick()) {
            value *= 10;
        }

        double offer = trade.getOffer(modeName);

        if (type.isLeftClick()) {
            // An addition that would pass the balance is capped at it: balance 500, offer 450,
            // step 100 sets the offer to 500 and sends the Limit message.
            if (offer + value > playerTokens) {
                trade.setOffer(modeName, playerTokens);
                trade.getP1().sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Limit", "[amount]",
                    trade.getOffer(modeName)));
            } else
                trade.addOffer(modeName, value);
        }

        if (type.isRightClick()) {

            // Taking more than is offered floors at zero: offer 30, step 100 gives 0.
            if (offer - value < 0)
                trade.setOffer(modeName, 0);
            else
                trade.takeFromOffer(modeName, value);
        }
        // The other player sees each change both on the action bar and in a temporary inventory
        // title.
        ActionBarManager.send(trade.getP2(),
            plugin.getMessage(modeName, "ChangedOffer", "[playername]", trade.getP1().getName(), "[tokens]", (int) trade
                .getOffer(modeName)));
        TradeMe.getInstance().getUtil().updateInventoryTitle(trade.getP2(),
            plugin.getMessage(modeName, "ChangedOfferTitle", "[playername]", trade.getP1().getName(), "[tokens]", (int) trade
                .getOffer(modeName)), 1000);
    }

    @Override
    public ItemStack getOfferedItem(TradeOffer trade) {
        // Returns null when nothing is offered.
        if (trade.getOffer(modeName) > 0) {
            long playerTokens = plugin.getTokenManager().getTokens(trade.getP1()).getAsLong();
            long targetPlayerTokens = plugin.getTokenManager().getTokens(trade.getP2()).getAsLong();

            double leftTokens = playerTokens - trade.getOffer(modeName);
            double rightTokens = targetPlayerTokens + trade.getOffer(modeName);
            String taxes = plugin.getUtil().GetTaxesString(modeName, trade.getOffer(modeName));

            return plugin.getUtil().makeSlotItem(OfferedTradeButton,
                plugin.getMessage(modeName, "OfferedButton.Name", "[player]", trade.getP1().getName()),
                plugin.getMessageListAsString(modeName, "OfferedButton.Lore", "[player]", trade.getP1().getName(), "[amount]",
                    plugin.getUtil().TrA(trade.getOffer(modeName)), "[sourceTokens]", plugin.getUtil().TrA(leftTokens),
                    "[targetTokens]", plugin.getUtil().TrA(rightTokens), "[taxes]", taxes));
        }

        return null;
    }

    @Override
    public boolean isLegit(TradeMap trade) {
        // Makes no check when this mode is not present, so it never blocks the trade in that case.
        if (!plugin.isPresent(modeName))
            return true;

        // Each side's owner is the P1 of that side's TradeOffer.
        Player p1 = trade.getP1Trade().getP1();
        Player p2 = trade.getP2Trade().getP1();

        // A side whose balance is below its offer fails the trade, and both players are told whose
        // tokens are short.
        if (plugin.getTokenManager().getTokens(trade.getP1()).getAsLong() < trade.getP1Trade().getOffer(modeName)) {
            p1.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", p1.getName()));
            p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", p1.getName()));
            return false;
        }

        if (plugin.getTokenManager().getTokens(trade.getP2()).getAsLong() < trade.getP2Trade().getOffer(modeName)) {
            p1.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", p2.getName()));
            p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", p2.getName()));
            return false;
        }

        return true;
    }

    @Override
    public boolean finish(TradeOffer t) {
        Player p2 = t.getP2();
        Player p1 = t.getP1();

        // An offer of zero moves nothing and returns false.
        if (t.getOffer(modeName) > 0.0D) {
            double value = t.getOffer(modeName);
            // The full pre-tax value is removed from p1, while p2 only gets the taxed remainder
            // below. When the removal fails, nothing is traded.
            if (p1 != null && !take(p1, value)) {
                t.setOffer(modeName, 0);
                return false;
            }

            // Fixed taxes come off first and percentage taxes are applied to the remainder, with
            // truncation to a whole number after each step. If CheckFixedTaxes returns 10 on 1000,
            // that gives 990. If CheckPercentageTaxes then returns 49.5, that gives 940.
            double taxesValue = (int) (value - plugin.getUtil().CheckFixedTaxes(modeName, value));

            taxesValue = (int) (taxesValue - plugin.getUtil().CheckPercentageTaxes(modeName, taxesValue));

            // The offer is overwritten with the net amount, so the Got message shows what the
            // receiver actually got.
            t.setOffer(modeName, taxesValue);

            if (p2 != null) {
                give(p2, taxesValue);
                p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Got", "[amount]", t.getOffer(modeName)));
            }
            return true;
        }
        return false;
    }

    @Override
    public void getResults(TradeOffer t, TradeResults results) {
        if (t.getOffer(modeName) > 0) {
            double resultValue = t.getOffer(modeName);

            // Uses the same two-step tax arithmetic as finish, so the reported result matches what
            // finish gives.
            double taxesValue = (int) (resultValue - plugin.getUtil().CheckFixedTaxes(modeName, resultValue));

            taxesValue = (int) (taxesValue - plugin.getUtil().CheckPercentageTaxes(modeName, taxesValue));

            results.add(modeName, taxesValue);
        }
    }

    public boolean take(Player player, Double amount) {
        // longValue drops any fractional part, and the manager's boolean is returned so finish can
        // abort.
        return plugin.getTokenManager().removeTokens(player, amount.longValue());
    }

    public boolean give(Player player, Double amount) {
        // The fraction is dropped here as well. finish ignores the returned boolean.
        return plugin.getTokenManager().addTokens(player, amount.longValue());
    }
}
