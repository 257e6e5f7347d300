/*
 * Lets two trading players exchange Kingdoms resource points through the trade GUI. setTrade adds
 * this mode's button only when both players have a kingdom. Buttons draws the toggle and four
 * amount buttons from each player's current points, and Change moves the offer up or down on each
 * click. Before completion, isLegit checks that every positive offer is still covered. finish then
 * charges the sender the gross amount, removes taxes and credits the receiver. The button items
 * are built by the getter calls and stored in fields that Buttons and getOfferedItem read later,
 * so those getters must run before rendering.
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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.kingdoms.constants.kingdom.Kingdom;
import org.kingdoms.constants.player.KingdomPlayer;
import org.kingdoms.manager.game.GameManagement;

public class KingdomsUtil implements TradeModeInterface {

	/**
	 * Key for this mode's offer in TradeOffer, for its locale section and for the presence check
	 * in isLegit; the constructor replaces this default.
	 */
	private String name = "Kingdoms";
	List<ItemStack> AmountButtons = new ArrayList<ItemStack>();
	ItemStack OfferedTradeButton = new ItemStack(Material.STONE);
	OfferButtons offerButton = new OfferButtons();
	private TradeMe plugin;
	/**
	 * Four step sizes indexed 0 to 3, matching the four amount buttons and GUI slots 45 to 48;
	 * setAmounts can replace them.
	 */
	Amounts amounts = new Amounts(1, 100, 10000, 1000000);

	public KingdomsUtil(TradeMe plugin, String name) {
		this.plugin = plugin;
		this.name = name;
	}

	@Override
	public HashMap<String, Object> getLocale() {
		// Bracketed placeholders are filled by the plugin's message calls from the key/value pairs
		// passed in Buttons, Change, getOfferedItem, isLegit and finish.
		HashMap<String, Object> phrases = new HashMap<String, Object>();
		phrases.put("Button.Name", "&2Kingdoms RP increment by &6[amount]");

		phrases.put("Button.Lore", Arrays.asList("&eLeft click to add", "&eRight click to take", "&eHold shift to increase 10 times", "&eMaximum available: &6[balance]", "&eCurrent RP offer: &6[offer] [taxes]", "&eYou will be left with &6[sourcePoints]",
				"&eTarget player will be with &6[targetPoints]"));

		phrases.put("ToggleButton.Name", "&2Toggle to Kingdoms RP offer");

		phrases.put("ToggleButton.Lore", Arrays.asList("&eCurrent RP offer: &6[offer] [taxes]", "&eYou will be left with &6[sourcePoints] ", "&eTarget player will be with &6[targetPoints]"));

		phrases.put("OfferedButton.Name", "&2[player] Kingdoms RP offer");
		phrases.put("OfferedButton.Lore", Arrays.asList("&eCurent RP offer: &6[amount] [taxes]", "&e[player] will be left with &6[sourcePoints] &epoints", "&eYou will be with &6[targetPoints] &epoints"));

		phrases.put("Error", "&e[playername] doesn't have enough ResourcePoints!");
		phrases.put("Limit", "&eDont have enough ResourcePoints! Amount was set to maximum you can trade: &6[amount]");
		phrases.put("Got", "&eYou have got &6[amount] &eKingdoms ResourcePoints");

		phrases.put("ChangedOffer", "&6[playername] &eoffered &c[points] &eResourcePoints to you");
		phrases.put("ChangedOfferTitle", "&8Offered &0[points] &8ResourcePoints");

		phrases.put("log", "&e[amount] &7kingdoms");

		return phrases;
	}

	@Override
	public void setAmounts(Amounts amounts) {
		this.amounts = amounts;
	}

	@Override
	public List<ItemStack> getAmountButtons() {
		// Each call appends four items to the shared list, and Buttons reads indices 0 to 3 from
		// it, so this must have run before the amount buttons are drawn.
		AmountButtons.add(CMIMaterial.OAK_LEAVES.newItemStack());
		AmountButtons.add(CMIMaterial.SPRUCE_LEAVES.newItemStack());
		AmountButtons.add(CMIMaterial.BIRCH_LEAVES.newItemStack());
		AmountButtons.add(CMIMaterial.JUNGLE_LEAVES.newItemStack());
		return AmountButtons;
	}

	@Override
	public ItemStack getOfferedTradeButton() {
		// Stores the item in the field that getOfferedItem uses as the base of the offered-item
		// display.
		OfferedTradeButton = CMIMaterial.PISTON.newItemStack();
		return OfferedTradeButton;
	}

	@Override
	public OfferButtons getOfferButtons() {
		// Buttons shows the off variant while the offer is zero and the on variant otherwise.
		offerButton.addOfferOff(CMIMaterial.PISTON.newItemStack());
		offerButton.addOfferOn(CMIMaterial.STICKY_PISTON.newItemStack());
		return offerButton;
	}

	@Override
	public void setTrade(TradeOffer to, int pos) {
		// Any exception, or a NoClassDefFoundError when the Kingdoms classes can't be loaded, is
		// logged and leaves the button list unchanged.
		try {
			KingdomPlayer kp1 = GameManagement.getPlayerManager().getSession(to.getP1());
			KingdomPlayer kp2 = GameManagement.getPlayerManager().getSession(to.getP2());
			Kingdom k1 = kp1.getKingdom();
			Kingdom k2 = kp2.getKingdom();
			// The mode is only offered when both players belong to a kingdom; otherwise no button
			// is added.
			if (k1 == null || k2 == null)
				return;
			to.getButtonList().add(to.getPosibleButtons().get(pos));
		} catch (Exception | NoClassDefFoundError e) {
			TradeMe.getInstance().consoleMessage("&5Failed to initialize Kingdoms support");
			e.printStackTrace();
		}
	}

	@Override
	public CMIGui Buttons(final TradeOffer to, CMIGui gui, final int slot) {
		KingdomPlayer kp1 = GameManagement.getPlayerManager().getSession(to.getP1());
		KingdomPlayer kp2 = GameManagement.getPlayerManager().getSession(to.getP2());
		Kingdom k1 = kp1.getKingdom();
		Kingdom k2 = kp2.getKingdom();
		if (k1 == null || k2 == null)
			return gui;

		int kPoints = k1.getResourcepoints();
		int tPoints = k2.getResourcepoints();

		String tamount = plugin.getUtil().TrA(to.getOffer(name));

		// Clamps a stale offer to the sender's current points, e.g. 500 points with an offer of
		// 800 sets the offer and the shown amount to 500.
		if (kPoints - to.getOffer(name) < 0.0) {
			to.setOffer(name, kPoints);
			tamount = plugin.getUtil().TrA(kPoints);
		}

		// Projected balances ignore taxes: with 500 and 200 points and an offer of 300, the lore
		// shows 200 for the sender and 500 for the receiver.
		double currentBal = kPoints - to.getOffer(name);

		double newBal = tPoints + to.getOffer(name);

		ItemStack curbutt = (to.getOffer(name) == 0.00 ? offerButton.getOfferOff() : offerButton.getOfferOn());

		String fee = plugin.getUtil().GetTaxesString(name, to.getOffer(name));

		String midd = "";
		// With more than four mode buttons, a hint about the middle mouse button is added to the
		// toggle lore.
		if (to.getButtonList().size() > 4)
			midd += "\n" + plugin.getMessage("MiddleMouse");

		// The toggle button is only drawn for regular-size trades.
		if (to.Size == TradeSize.REGULAR) {
			gui.updateButton(new CMIGuiButton(slot, plugin.getUtil().makeSlotItem(curbutt, plugin.getMessage(name, "ToggleButton.Name"),
					plugin.getMessageListAsString(name, "ToggleButton.Lore", "[offer]", to.getOffer(name),
							"[taxes]", fee, "[sourcePoints]", currentBal, "[targetPoints]", newBal)
							+ midd), true) {
				@Override
				public void click(GUIClickType click) {
					to.toogleMode(name, click, slot);
				}
			});
		}

		// Amount buttons fill slots 45 to 48 only while this mode is the trade's active action.
		if (to.getAction() == name) {
			for (int i = 45; i < 49; i++) {
				// i - 45 selects both the button item and the step amount, so slot 45 uses index 0
				// and slot 48 uses index 3.
				gui.updateButton(new CMIGuiButton(i, plugin.getUtil().makeSlotItem(AmountButtons.get(i - 45), plugin.getMessage(name, "Button.Name", "[amount]", amounts.getAmount(i - 45)),
						plugin.getMessageListAsString(name, "Button.Lore", "[balance]", kPoints, "[offer]", tamount,
								"[taxes]", plugin.getUtil().GetTaxesString(name, to.getOffer(name)), "[sourcePoints]", currentBal, "[targetPoints]", newBal)), true) {
					@Override
					public void click(GUIClickType click) {
						// Passes the amount index together with this mode's toggle slot back to
						// the trade offer.
						to.amountClick(name, click, getSlot() - 45, slot);
					}
				});
			}
			return gui;
		}
		return gui;
	}

	@Override
	public void Change(TradeOffer to, int num, GUIClickType clickType) {
		// num is the amount index. A shift-click multiplies the step by ten, e.g. index 1 with the
		// default amounts gives 100 and then 1000.
		Double a = amounts.getAmount(num);
		Kingdom k = GameManagement.getPlayerManager().getSession(to.getP1()).getKingdom();
		// The sender's kingdom gives the upper bound; without a kingdom the click does nothing and
		// the receiver isn't notified.
		if (k == null)
			return;

		int kPoints = k.getResourcepoints();

		if (clickType.isShiftClick())
			a = a * 10;

		double current = to.getOffer(name);

		if (clickType.isLeftClick()) {
			// Adding is capped at the sender's points: with 1500 points, an offer of 1000 and a
			// step of 1000, the offer becomes 1500 and the sender gets the Limit message.
			if (current + a > kPoints) {
				to.setOffer(name, kPoints);
				to.getP1().sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Limit", "[amount]", to.getOffer(name)));
			} else {
				to.addOffer(name, a);
			}
		}
		if (clickType.isRightClick()) {
			// Taking is floored at zero instead of going negative.
			if (current - a < 0) {
				to.setOffer(name, 0);
			} else {
				to.takeFromOffer(name, a);
			}
		}

		// The receiver is told of the new offer, as a whole number, both on the action bar and
		// through a temporary inventory title.
		ActionBarManager.send(to.getP2(), plugin.getMessage(name, "ChangedOffer", "[playername]", to.getP1().getName(), "[points]", to.getOfferLong(name)));
		TradeMe.getInstance().getUtil().updateInventoryTitle(to.getP2(), plugin.getMessage(name, "ChangedOfferTitle", "[playername]", to.getP1().getName(), "[points]", to.getOfferLong(name)), 1000L);
	}

	@Override
	public ItemStack getOfferedItem(final TradeOffer to) {

		// Only a positive offer yields a display item. It returns null when nothing is offered or
		// when either player lacks a kingdom.
		if (to.getOffer(name) > 0.0) {

			KingdomPlayer kp1 = GameManagement.getPlayerManager().getSession(to.getP1());
			KingdomPlayer kp2 = GameManagement.getPlayerManager().getSession(to.getP2());
			Kingdom k1 = kp1.getKingdom();
			Kingdom k2 = kp2.getKingdom();
			if (k1 == null || k2 == null)
				return null;

			int kPoints = k1.getResourcepoints();
			int tPoints = k2.getResourcepoints();

			double currentBal = kPoints - to.getOffer(name);

			double newBal = tPoints + to.getOffer(name);

			String fee = plugin.getUtil().GetTaxesString(name, to.getOffer(name));

			ItemStack item = plugin.getUtil().makeSlotItem(OfferedTradeButton, plugin.getMessage(name, "OfferedButton.Name", "[player]", to.getP1().getName()),
					plugin.getMessageListAsString(name, "OfferedButton.Lore", "[player]", to.getP1().getName(),
							"[amount]", plugin.getUtil().TrA(to.getOffer(name)), "[sourcePoints]", plugin.getUtil().TrA(currentBal), "[targetPoints]", plugin.getUtil().TrA(newBal), "[taxes]", fee));
			return item;
		}
		return null;
	}

	@Override
	public boolean isLegit(TradeMap tm) {

		// Each player is read as P1 of their own side's offer.
		Player p1 = tm.getP1Trade().getP1();
		Player p2 = tm.getP2Trade().getP1();
		try {
			// A side is checked only when it offers points. A missing kingdom is reported to the
			// console, and a short balance is reported to both players; either one blocks the
			// trade.
			if (plugin.isPresent(name)) {
				Kingdom k1 = GameManagement.getPlayerManager().getSession(p1).getKingdom();
				if (tm.getP1Trade().getOffer(name) > 0.0) {
					if (k1 == null) {
						Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Cant get " + p1.getName() + " kingdom, trade wont be allowed to finish at this point");
						return false;
					}
					if (k1.getResourcepoints() < tm.getP1Trade().getOffer(name)) {
						p1.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Error", "[playername]", p1.getName()));
						p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Error", "[playername]", p1.getName()));
						return false;
					}

				}
			}

			if (plugin.isPresent(name)) {
				Kingdom k2 = GameManagement.getPlayerManager().getSession(p2).getKingdom();
				if (tm.getP2Trade().getOffer(name) > 0.0) {
					if (k2 == null) {
						Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Cant get " + p2.getName() + " kingdom, trade wont be allowed to finish at this point");
						return false;
					}
					if (k2.getResourcepoints() < tm.getP2Trade().getOffer(name)) {
						p1.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Error", "[playername]", p2.getName()));
						p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Error", "[playername]", p2.getName()));
						return false;
					}
				}
			}

		} catch (Exception | NoClassDefFoundError e) {
			// On any error, this mode is removed from both sides, both offers are zeroed and both
			// GUIs are redrawn before the trade is refused.
			tm.getP1Trade().getButtonList().remove(name);
			tm.getP2Trade().getButtonList().remove(name);
			tm.getP1Trade().setOffer(name, 0);
			tm.getP2Trade().setOffer(name, 0);

			plugin.getUtil().SetOfferedItemsInGui(tm.getP1Trade(), tm.getP2Trade());
			plugin.getUtil().SetOfferedItemsInGui(tm.getP2Trade(), tm.getP1Trade());

			tm.getP1Trade().getP1().updateInventory();
			tm.getP2Trade().getP1().updateInventory();

			p1.sendMessage(ChatColor.RED + "Unexpected error occurred when trying to trade with MyPets. This method will be disabled for current trade!");
			p2.sendMessage(ChatColor.RED + "Unexpected error occurred when trying to trade with MyPets. This method will be disabled for current trade!");
			return false;
		}
		return true;
	}

	@Override
	public boolean finish(TradeOffer to) {

		Player p2 = to.getP2();
		Player p1 = to.getP1();

		if (to.getOffer(name) > 0.0) {

			double amount = to.getOffer(name);

			if (p1 != null) {
				// The sender is charged the full gross offer before taxes are taken off, so the
				// taxed part leaves the game rather than reaching the receiver. When the charge
				// fails, nothing is traded.
				if (!take(p1, amount)) {
					to.setOffer(name, 0);
					return false;
				}
			}

			// Fixed tax is taken from the gross amount first and the rest truncated, then
			// percentage tax is taken from that remainder and truncated again. For example, if the
			// fixed tax on 1000 is 10, the percentage step works on 990.
			amount -= plugin.getUtil().CheckFixedTaxes(name, amount);
			amount = (int) amount;
			amount -= plugin.getUtil().CheckPercentageTaxes(name, amount);
			amount = (int) amount;

			// The offer is overwritten with the net amount, so the Got message shows what the
			// receiver actually gained.
			to.setOffer(name, amount);

			if (p2 != null) {
				give(p2, amount);
				p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(name, "Got", "[amount]", to.getOffer(name)));
			}
			return true;
		}
		// With nothing offered, nothing changes hands and false is returned.
		return false;
	}

	@Override
	public void getResults(TradeOffer to, TradeResults res) {

		Player p2 = to.getP2();

		if (to.getOffer(name) > 0.0) {

			double amount = to.getOffer(name);

			// The tax is computed from the gross offer and recorded under this mode's name only
			// when the receiver is present.
			double tax = plugin.getUtil().CheckTaxes(name, amount);

			if (p2 != null) {
				res.add(name, tax);
			}
		}
	}

	/**
	 * No balance check happens here; it returns false only when the player has no kingdom. The new
	 * total is truncated toward zero, e.g. 100 points minus 25.5 leaves 74.
	 */
	public boolean take(Player player, Double amount) {

		Kingdom k = GameManagement.getPlayerManager().getSession(player).getKingdom();
		if (k == null)
			return false;
		int kPoints = k.getResourcepoints();
		k.setResourcepoints((int) (kPoints - amount));
		return true;
	}

	public boolean give(Player player, Double amount) {

		Kingdom k = GameManagement.getPlayerManager().getSession(player).getKingdom();
		if (k == null)
			return false;
		int kPoints = k.getResourcepoints();
		// Truncated the same way as in take; the caller already passes a whole number after
		// taxes.
		k.setResourcepoints((int) (kPoints + amount));
		return true;
	}

	@Override
	public String Switch(TradeOffer to, GUIClickType click) {
		// This mode supplies no switch text.
		return null;
	}

}
