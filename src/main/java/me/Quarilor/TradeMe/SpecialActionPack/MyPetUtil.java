/*
 * Lets a player offer MyPet pets in a trade, one entry per stored pet, each moved through three
 * states by clicks on a shared confirm button. The pet list is read from the MyPet repository on
 * every call and keyed by name, so entries are matched to pets again by name at check and finish
 * time. Buttons draws the toggle and, while this mode is selected, the confirm button. Change
 * moves the state, isLegit checks that confirmed pets are still owned before a trade completes,
 * finish transfers them and getResults reports them. Amount buttons, offer buttons and setAmounts
 * do nothing here.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.ActionBarManager;
import com.TradeMe.CMILib.CMIMaterial;
import de.Keyle.MyPet.MyPetApi;
import de.Keyle.MyPet.api.entity.StoredMyPet;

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
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * MyPet pets: one entry per pet, confirmed as residences are (0 none, 1 left clicked, 2 confirmed); confirmed pets change owner.
 */
public class MyPetUtil implements TradeModeInterface {

	private final TradeMe plugin;
	private final String modeName;
	/**
	 * One lead item serves as the icon. getOfferedItem clones it before renaming, while
	 * getOfferedTradeButton hands out this same instance.
	 */
	private final ItemStack offered = CMIMaterial.LEAD.newItemStack();

	public MyPetUtil(TradeMe plugin, String modeName) {
		this.plugin = plugin;
		this.modeName = modeName;
	}

	@Override
	public HashMap<String, Object> getLocale() {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("ToggleButton.Name", "&2Toggle to pet offer");
		m.put("ToggleButton.Lore", Arrays.asList("&eCurrent pet: &6[petname]", "&eClick again to switch to another", "",
			"&eFull list of offer:", "[list]"));
		m.put("OfferedButton.Name", "&2[player]'s pet offer");
		m.put("OfferedButton.Lore", Arrays.asList("&eFull list of offer:", "[list]"));
		m.put("OfferedButton.List", "&2Currently offering &6[petname]");
		m.put("Button.Name", "&2Currently offering &6[petname]");
		m.put("Button.LoreFirstConfirm", Arrays.asList("&eLeft click to initiate confirm"));
		m.put("Button.LoreSecondConfirm", Arrays.asList("&6Right click to finish confirmation"));
		m.put("Button.LoreConfirmed", Arrays.asList("&2Pet confirmed for trade!"));
		m.put("Error", "&e[playername] no longer owns the pet &6[petname]&e!");
		m.put("ChangedOffer", "&6[playername] &eoffered &c[petname] &epet to you");
		m.put("ChangedOfferTitle", "&8Offered &0[petname] &8pet");
		m.put("Got", "&eYou have got pets: &6[list]");
		m.put("log", "&7MyPet");
		m.put("logList", "&e[name]");
		return m;
	}

	@Override
	public void setAmounts(Amounts amounts) {
	}

	@Override
	public List<ItemStack> getAmountButtons() {
		return new ArrayList<ItemStack>();
	}

	@Override
	public ItemStack getOfferedTradeButton() {
		return offered;
	}

	@Override
	public OfferButtons getOfferButtons() {
		// This mode has no offer buttons, and callers receive null.
		return null;
	}

	// The player's pets by entry name: the pet's name, made unique with the start of its UUID.
	private Map<String, StoredMyPet> pets(Player player) {
		// A LinkedHashMap keeps the repository's order, so entries cycle in the order the pets are
		// returned.
		Map<String, StoredMyPet> map = new LinkedHashMap<String, StoredMyPet>();
		for (StoredMyPet pet : MyPetApi.getRepository().getMyPets(player))
			map.put(map.containsKey(pet.getPetName()) ? pet.getPetName() + "#" + pet.getUUID().toString().substring(0, 4) : pet.getPetName(), pet);
		return map;
	}

	@Override
	public void setTrade(TradeOffer trade, int index) {
		Collection<String> list = new ArrayList<String>();
		// Catching Throwable also catches errors, not only exceptions. Any failure is logged to
		// the console and leaves the entry list empty, so the trade window still opens.
		try {
			if (plugin.isPresent(modeName))
				list = pets(trade.getP1()).keySet();
		} catch (Throwable e) {
			plugin.consoleMessage("&c" + modeName + ": " + e);
		}
		// Entries are registered even when the list is empty, for example when the MyPet plugin is
		// not present.
		MapAmountModeUtil.setEntries(trade, modeName, list);
	}

	@Override
	public String Switch(TradeOffer trade, GUIClickType click) {
		return MapAmountModeUtil.next(trade, modeName, click);
	}

	private List<String> confirmed(TradeOffer trade) {
		// A pet counts as confirmed only at state 2. States 0 and 1 are left out of the list, the
		// offered item and the results.
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, Double> one : trade.getOfferMap(modeName).entrySet())
			if (one.getValue() == 2D)
				list.add(one.getKey());
		return list;
	}

	private String getList(TradeOffer trade) {
		List<String> list = new ArrayList<String>();
		for (String one : confirmed(trade))
			list.add(plugin.getMessage(modeName, "OfferedButton.List", "[petname]", one));
		return plugin.getLM().ToString(list);
	}

	@Override
	public CMIGui Buttons(final TradeOffer trade, CMIGui gui, final int slot) {
		// Without the MyPet plugin no button is drawn, and the GUI is returned unchanged.
		if (!plugin.isPresent(modeName))
			return gui;
		String current = trade.getCurrent(modeName);
		// Glass while the current pet is unconfirmed, wool once it is.
		CMIMaterial mat = trade.getOffer(modeName) <= 1 ? CMIMaterial.WHITE_STAINED_GLASS : CMIMaterial.WHITE_WOOL;
		// Only four mode toggles fit, in slots 36 to 39. With more than four modes the lore adds
		// the middle-mouse hint on a new line, which makeSlotItem splits into its own lore line.
		String nav = trade.getButtonList().size() > 4 ? "\n" + plugin.getMessage("MiddleMouse") : "";
		gui.updateButton(new CMIGuiButton(slot, plugin.getUtil().makeSlotItem(CMIMaterial.getRandom(mat).newItemStack(),
			plugin.getMessage(modeName, "ToggleButton.Name"), plugin.getMessageListAsString(modeName, "ToggleButton.Lore", "[petname]",
				current, "[list]", getList(trade)) + nav), true) {
			@Override
			public void click(GUIClickType click) {
				trade.toogleMode(modeName, click, slot);
			}
		});
		// The confirm button appears only while this mode is the selected action.
		if (!modeName.equals(trade.getAction()))
			return gui;
		// The state picks both lore and colour: 0 gives red with the first-confirm text, 1 gives
		// pink with the second-confirm text, and anything else gives green with the confirmed
		// text.
		int state = (int) trade.getOffer(modeName);
		String desc = plugin.getMessageListAsString(modeName, state == 0 ? "Button.LoreFirstConfirm" : state == 1 ? "Button.LoreSecondConfirm"
			: "Button.LoreConfirmed");
		CMIMaterial wool = state == 0 ? CMIMaterial.RED_WOOL : state == 1 ? CMIMaterial.PINK_WOOL : CMIMaterial.GREEN_WOOL;
		// Slots 45 to 48 all share one confirm button.
		for (int i = 45; i < 49; i++)
			gui.updateButton(new CMIGuiButton(i, plugin.getUtil().makeSlotItem(wool.newItemStack(), plugin.getMessage(modeName, "Button.Name",
				"[petname]", current), desc), true) {
				@Override
				public void click(GUIClickType click) {
					// getSlot() - 45 turns the four slots into indexes 0 to 3, passed on as the
					// amount index. Change does not use this index.
					trade.amountClick(modeName, click, getSlot() - 45, slot);
				}
			});
		return gui;
	}

	// Left click steps 0 to 1 and anything else back to 0; right click steps 1 to 2 and anything else back to 0.
	@Override
	public void Change(TradeOffer trade, int index, GUIClickType click) {
		// A full confirmation takes a left click and then a right click. Any further click, of
		// either kind, resets the state to 0.
		int current = (int) trade.getOffer(modeName);
		if (click.isLeftClick())
			trade.setOffer(modeName, current == 0 ? 1D : 0D);
		if (click.isRightClick())
			trade.setOffer(modeName, current == 1 ? 2D : 0D);
		// Only a finished confirmation notifies the other player, with an action-bar message and
		// an inventory title shown for 1000 ms.
		if (trade.getOffer(modeName) != 2)
			return;
		Object[] v = { "[playername]", trade.getP1().getName(), "[petname]", trade.getCurrent(modeName) };
		ActionBarManager.send(trade.getP2(), plugin.getMessage(modeName, "ChangedOffer", v));
		plugin.getUtil().updateInventoryTitle(trade.getP2(), plugin.getMessage(modeName, "ChangedOfferTitle", v), 1000);
	}

	@Override
	public ItemStack getOfferedItem(TradeOffer trade) {
		// Without a confirmed pet, no item appears in the other player's window.
		if (confirmed(trade).isEmpty())
			return null;
		return plugin.getUtil().makeSlotItem(offered.clone(), plugin.getMessage(modeName, "OfferedButton.Name", "[player]",
			trade.getP1().getName()), plugin.getMessageListAsString(modeName, "OfferedButton.Lore", "[list]", getList(trade)));
	}

	// Every confirmed pet must still belong to its giver.
	@Override
	public boolean isLegit(TradeMap tm) {
		if (!plugin.isPresent(modeName))
			return true;
		// Both sides are checked, each against the current pets of its own giver, side.getP1().
		for (TradeOffer side : new TradeOffer[] { tm.getP1Trade(), tm.getP2Trade() }) {
			Map<String, StoredMyPet> pets = pets(side.getP1());
			for (String one : confirmed(side))
				if (!pets.containsKey(one)) {
					String m = plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Error", "[playername]", side.getP1().getName(),
						"[petname]", one);
					tm.getP1().sendMessage(m);
					tm.getP2().sendMessage(m);
					return false;
				}
		}
		return true;
	}

	// Confirmed pets go to the receiver; the other entries are set to 0, so only moved pets stay in the offer.
	@Override
	public boolean finish(TradeOffer trade) {
		Player p1 = trade.getP1(), p2 = trade.getP2();
		// If either player is missing, no pet moves and every entry is left as it was.
		if (p1 == null || p2 == null)
			return false;
		Map<String, StoredMyPet> pets = pets(p1);
		List<String> got = new ArrayList<String>();
		for (Map.Entry<String, Double> one : trade.getOfferMap(modeName).entrySet()) {
			StoredMyPet pet = pets.get(one.getKey());
			// A pet moves only if it is confirmed, still found under that entry name, and accepted
			// by the repository's transfer. Any other entry is set to 0.
			if (one.getValue() == 2D && pet != null && MyPetApi.getRepository().transfer(pet, p2))
				got.add(one.getKey());
			else
				one.setValue(0D);
		}
		// False means no pet moved. Otherwise the receiver gets one message naming the moved pets,
		// joined by commas.
		if (got.isEmpty())
			return false;
		p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Got", "[list]", String.join(", ", got)));
		return true;
	}

	@Override
	public void getResults(TradeOffer trade, TradeResults results) {
		// The confirmed names are reported as they stand before finish runs, since TradeFinish
		// gathers the results first.
		results.add(modeName, confirmed(trade));
	}
}
