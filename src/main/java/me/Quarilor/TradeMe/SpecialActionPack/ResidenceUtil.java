/*
 * Lets players offer Residence plugin residences inside a trade, as one trade mode among others.
 * setTrade loads the first player's residence names into the trade's offer map with state 0 and
 * builds the list of names to cycle through. Switch then moves the current residence forward or
 * back, and Change steps the offer through 0, 1 and 2. Buttons draws the toggle button and the
 * four confirm buttons from that state. getOfferedItem, getResults and finish act only on
 * residences whose offer map value is 2, and finish hands those residences to the second player.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager;
import com.TradeMe.CMILib.ActionBarManager;
import com.TradeMe.CMILib.CMIChatColor;
import com.TradeMe.CMILib.CMIMaterial;
import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.CuboidArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ResidenceUtil implements TradeModeInterface{

	/**
	 * Key used for every lookup in the trade's maps and in the locale messages; the constructor
	 * replaces the default with the mode name it is given.
	 */
	private String modeName = "Residence";
	
    /**
     * getOfferedItem uses whatever item this field holds, so it stays STONE until
     * getOfferedTradeButton has run.
     */
    ItemStack OfferedTradeButton = new ItemStack(Material.STONE);
	
	private TradeMe plugin;
    
    public ResidenceUtil(TradeMe plugin, String mode) {
	this.plugin = plugin;
	modeName = mode;
    }
    
    @Override
    public HashMap<String, Object> getLocale() {
	// Default texts for this mode; the bracketed tokens are swapped for live values by
	// plugin.getMessage calls elsewhere in this class.
	HashMap<String, Object> toAdd = new HashMap<String, Object>();

	toAdd.put("ToggleButton.Name", "&2Toggle to Residence offer");
	toAdd.put("ToggleButton.Lore", Arrays.asList("&eCurrent Residence: &6[residencename]",
		"&eClick again to switch to another", "",
		"&eFull list of offer:", "[list]"));

	toAdd.put("OfferedButton.Name", "&2[player]'s residence offer");
	toAdd.put("OfferedButton.Lore", Arrays.asList("&eFull list of offer:", "[list]"));

	toAdd.put("OfferedButton.ResidenceName", "&2Currently offering &6[residence]");
	toAdd.put("OfferedButton.World", "&eWorld: &6[world]");
	toAdd.put("OfferedButton.Size", "&eSize X: &6[x] &eY: &6[y] &eZ: &6[z]");
	toAdd.put("OfferedButton.TotalSize", "&eTotal size: &6[totalSize]");
	toAdd.put("OfferedButton.Cost", "&eEstimated cost: &6[cost]");
	toAdd.put("OfferedButton.seperator", "&e-----------------");
	
	toAdd.put("Button.Name", "&2Currently offering &6[residence]");
	
	toAdd.put("Button.LoreFirstConfirm", Arrays.asList("&eLeft click to initiate confirm"));
	toAdd.put("Button.LoreSecondConfirm", Arrays.asList("&6Right click to finish confirmation"));
	toAdd.put("Button.LoreConfirmed", Arrays.asList("&2Residence confirmed for trade!"));


	toAdd.put("ChangedOffer", "&6[playername] &eoffered &c[residence] &eresidence to you");
	toAdd.put("ChangedOfferTitle", "&8Offered &0[residence] &8residence");
	
	toAdd.put("Limit", "&eSorry cant offer more residences, as &e[playername] &ehas reached max allowed limit!");

	toAdd.put("Got", "&eYou have got residence: &6[list]");
	toAdd.put("GotList", "[resname]&e, &6");

	toAdd.put("log", "&7Residence");
	toAdd.put("logList", "&e[name]");
	
	return toAdd;
    }
    
    @Override
    public void setAmounts(Amounts amounts) {
	// Empty
    }
    
    @Override
    public ItemStack getOfferedTradeButton() {
	// Reassigns the shared field as well as returning it, which is what makes getOfferedItem show
	// lime glass.
	OfferedTradeButton = CMIMaterial.LIME_STAINED_GLASS.newItemStack();
	return OfferedTradeButton;
    }

    @Override
    public List<ItemStack> getAmountButtons() {
	// This mode has no amount buttons
	return new ArrayList<ItemStack>();
    }
    
    
    @Override
    public OfferButtons getOfferButtons() {
	// This mode has no offer buttons, so it returns null.
	return null;
    }
    
    @Override
    public void setTrade(TradeOffer trade, int slot) {
	// The mode is registered first and then removed again below if the player owns no residences,
	// so a player with none never gets the button.
	trade.getButtonList().add(modeName);
	trade.setOfferMap(modeName, GetResidenceList(trade.getP1()));
	if (trade.getOfferMap(modeName).size() > 0) {
	    // The first key of a HashMap has no fixed order, so the first current residence can be any
	    // one of the player's residences.
	    trade.setCurrent(modeName, trade.getOfferMap(modeName).entrySet().iterator().next().getKey());
	    
	    // Every residence name is appended to currentList, which is what GetNextResidence and
	    // GetPrevResidence walk; when an entry for this mode already exists, the names are added
	    // to it.
	    for (Map.Entry<String, Double> entry : trade.getOfferMap(modeName).entrySet()) {
		List<String> newResList = new ArrayList<String>();
		if (trade.currentList.containsKey(modeName)) {
		    trade.currentList.get(modeName).add(entry.getKey());
		} else {
		    newResList.add(entry.getKey());
		    trade.currentList.put(modeName, newResList);
		}
		
	    }
	    
	} else {
	    if (trade.getButtonList().contains(modeName))
		trade.getButtonList().remove(modeName);
	}
    }

    @Override
    public String Switch(TradeOffer trade, GUIManager.GUIClickType click) {
	String result = "";
	// Left click moves forward and right click moves back; any other click type returns an empty
	// string.
	if (click.equals(GUIManager.GUIClickType.Left)) {
	    result = GetNextResidence(trade);
	} else if (click.equals(GUIManager.GUIClickType.Right)) {
	    result = GetPrevResidence(trade);
	}
	return result;
    }	
	
    private HashMap<String, Double> GetResidenceList(Player player) {
	HashMap<String, Double> list = new HashMap<String, Double>();
	
	// Returns an empty map when the Residence plugin is not present, so setTrade then drops the
	// button.
	if (!plugin.isPresent(modeName)) return list;
	ArrayList<String> residences = new ArrayList<String>();
	// Any Throwable from the Residence API is logged to the console and the list stays empty
	// rather than breaking the trade.
	try {
	    residences = Residence.getInstance().getResidenceManager().getResidenceList(player.getName(), false, false);
	} catch (Throwable e) {
	    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Some issues acured with Residence plugin compatability. Inform dev about this or try updating both plugins");
	}
	for (String one : residences) {
	    list.put(one, 0D);
	}
    
	TradeMe.getInstance().d("res list " + list.size());
	return list;
    }
    
    private String GetNextResidence(TradeOffer trade) {
	String current = trade.getCurrent(modeName);
	List<String> list = trade.getCurrentList(modeName);
    
	// Names are matched without regard to case and wrap at the end: with [a, b, c] and current c
	// the result is a; a current name not in the list gives the first entry.
	for (int i = 0; i < list.size(); i++) {
	    if (list.get(i).equalsIgnoreCase(current)) {
		if (i == list.size() - 1) {
		    return list.get(0); 
		}
		return list.get(i+1);
	    }
	}
	
	return list.get(0);
    }

    /**
     * Mirror of GetNextResidence: with [a, b, c] and current a the result wraps to c.
     */
    private String GetPrevResidence(TradeOffer trade) {
	String current = trade.getCurrent(modeName);
	List<String> list = trade.getCurrentList(modeName);
    
	for (int i = 0; i < list.size(); i++) {
	    if (list.get(i).equalsIgnoreCase(current)) {
		if (i == 0) {
		    return list.get(list.size()-1); 
		}
		return list.get(i-1);
	    }
	}
	
	return list.get(0);
    }
    
    @Override
    public void Change(TradeOffer trade, int slot, GUIManager.GUIClickType click) {
	// Offer state: 0 = none, 1 = first confirm, 2 = confirmed
	int current = (int) trade.getOffer(modeName);
	// Left click starts the confirm from state 0 or resets any other state to 0; right click only
	// completes it from state 1 and resets every other state to 0.
	if (click.isLeftClick()) {
	    if (current == 0)
		trade.setOffer(modeName, 1D);
	    else
		trade.setOffer(modeName, 0D);
	}
	if (click.isRightClick()) {
	    if (current == 1) {
		// With the limit enabled, has counts the second player's existing residences plus those
		// already confirmed in this trade. For example, owning 2 with 1 confirmed and a max of 3
		// gives 3 <= 3, so the offer is refused and stays at state 1.
		if (plugin.getCFG().getBoolean("Residence.UseMaxLimit")) {
		    int has = GetResidenceList(trade.getP2()).size();
		    for (Map.Entry<String, Double> one : trade.getOfferMap(modeName).entrySet()) {
			if (one.getValue() == 2D)
			    has++;
		    }

		    int canHas = Residence.getInstance().getPlayerManager().getResidencePlayer(trade.getP2()).getGroup().getMaxZones();
		    
		    TradeMe.getInstance().d("has " + has + "  max " + canHas + " pass: " + ((canHas-1) < (has+1)));
		    
		    if (canHas <= has) {
			trade.getP1().sendMessage(plugin.getMessage(modeName, "Limit", "[playername]", trade.getP2().getName()));
			return;
		    }
		}
		
		// Reached only when the limit is off or the receiver still has room.
		trade.setOffer(modeName, 2D);
	    } else {
		trade.setOffer(modeName, 0D);
	    }
	}
	
	// The receiver is told through the action bar and the inventory title only once the offer
	// reaches state 2.
	if (trade.getOffer(modeName) == 2) {
	    ActionBarManager.send(trade.getP2(), plugin.getMessage(modeName, "ChangedOffer", "[playername]", trade.getP1().getName(), "[residence]", trade.getCurrent(modeName)));
	    TradeMe.getInstance().getUtil().updateInventoryTitle(trade.getP2(), plugin.getMessage(modeName, "ChangedOfferTitle", "[playername]", trade.getP1().getName(), "[residence]", trade.getCurrent(modeName)), 1000);
	}
	
    }

    @Override
    public CMIGui Buttons(final TradeOffer trade, CMIGui p, final int slot) {

        String current = trade.getCurrent(modeName);
        
    	// The toggle button turns from glass to wool once the offer state is above 1, showing
    	// confirmation at a glance.
    	CMIMaterial mat = trade.getOffer(modeName) <= 1 ? CMIMaterial.WHITE_STAINED_GLASS :CMIMaterial.WHITE_WOOL;
	
	String nav = "";
	// The middle-mouse hint is added only when more than four modes share the trade.
	if (trade.getButtonList().size() > 4)
	    nav = "\n" + plugin.getMessage("MiddleMouse");
	
	if (plugin.isPresent(modeName))
	    p.updateButton(new CMIGuiButton(slot, plugin.getUtil().makeSlotItem(CMIMaterial.getRandom(mat).newItemStack(),
			plugin.getMessage(modeName, "ToggleButton.Name"),
			plugin.getMessageListAsString(modeName, "ToggleButton.Lore", "[residencename]", current, "[list]", GetList(trade)) + nav), true) {
			@Override
        		public void click(GUIManager.GUIClickType click) {
			    trade.toogleMode(modeName, click, slot);
        		}
    		});
        
	// This compares references, not text, so the confirm buttons are drawn only when the trade's
	// action is this same mode string object.
	if (trade.getAction() != modeName || !plugin.isPresent(modeName)) return p;
	String desc = "";

	CMIMaterial wool = CMIMaterial.WHITE_WOOL;
	
	// The state picks the wool colour and hint: red for 0, pink for 1, green for 2.
	switch ((int) trade.getOffer(modeName)) {
	case 0:
	    desc = plugin.getMessageListAsString(modeName, "Button.LoreFirstConfirm");
	    wool = CMIMaterial.RED_WOOL;
	    break;
	case 1:
	    desc = plugin.getMessageListAsString(modeName, "Button.LoreSecondConfirm");
	    wool = CMIMaterial.PINK_WOOL;
	    break;
	case 2:
	    desc = plugin.getMessageListAsString(modeName, "Button.LoreConfirmed");
	    wool = CMIMaterial.GREEN_WOOL;
	    break;

	}

	for (int i = 45; i < 49; i++) {
	    p.updateButton(new CMIGuiButton(i, plugin.getUtil().makeSlotItem(wool.newItemStack(), plugin.getMessage(modeName, "Button.Name", "[residence]", trade.getCurrent(modeName)), desc), true) {
			@Override
        		public void click(GUIManager.GUIClickType click) {
			    // getSlot() - 45 turns the four buttons in slots 45 to 48 into indexes 0 to 3.
			    trade.amountClick(modeName, click, getSlot() - 45, slot);
        		}
    		});	    
	}
	
	return p;
    }

    
    @Override
    public ItemStack getOfferedItem(TradeOffer trade) {
	// The offered item appears only if at least one residence has reached state 2; otherwise null
	// is returned.
	boolean allowed = false;
	for (Map.Entry<String, Double> one : trade.getOfferMap(modeName).entrySet()) {
	    if (one.getValue() == 2D) {
		allowed = true;
		break;
	    }
	}
	if (allowed)
	    return plugin.getUtil().makeSlotItem(
		OfferedTradeButton,
		plugin.getMessage(modeName, "OfferedButton.Name", "[player]", trade.getP1().getName()),
		plugin.getMessageListAsString(modeName, "OfferedButton.Lore", "[list]", GetList(trade)));
	return null;
    }
    
    private String GetList(TradeOffer trade) {
	HashMap<String, Double> offer = trade.getOfferMap(modeName);
	List<String> list = new ArrayList<String>();
	for (Map.Entry<String, Double> one : offer.entrySet()) {	    
	    if (one.getValue() == 2D) {
		String resName = one.getKey();
		// A residence deleted or renamed meanwhile is left out of the list.
		ClaimedResidence res = Residence.getInstance().getResidenceManager().getByName(resName);
		if (res == null)
		    continue;
		CuboidArea[] areaArray = res.getAreaArray();
		String world;
		// The cost rate comes from the receiver's group, because the estimate is for the player
		// getting the residence.
		double cost = Residence.getInstance().getPlayerManager().getResidencePlayer(trade.getP2()).getGroup().getCostPerBlock();
		list.add(plugin.getMessage(modeName, "OfferedButton.ResidenceName", "[residence]", resName));
		// Each area adds its own block of lines: world, dimensions, total size, cost and
		// separator.
		for (CuboidArea area : areaArray) {	    
	    	    world = area.getWorld().getName();
	    	    list.add(plugin.getMessage(modeName, "OfferedButton.World", "[world]", world));
	    	    list.add(plugin.getMessage(modeName, "OfferedButton.Size",
	            	    "[x]", area.getXSize(),
	            	    "[y]", area.getYSize(),
	            	    "[z]", area.getZSize()));
	    	    list.add(plugin.getMessage(modeName, "OfferedButton.TotalSize", "[totalSize]", area.getSize()));
	    	    // Estimated cost is the area's size times the rate; a size of 500 at 2.0 per block
	    	    // gives 1000.0.
	    	    list.add(plugin.getMessage(modeName, "OfferedButton.Cost", "[cost]", area.getSize() * cost));
	    	    list.add(plugin.getMessage(modeName, "OfferedButton.seperator"));
		}
		
	    }
	}
	// The collected lines are joined into one string for the lore placeholder.
	return plugin.getLM().ToString(list) ;
    }
    

    @Override
    public boolean isLegit(TradeMap trade) {
	// No extra check is made for this mode; it always passes.
	return true;
    }

    @Override
    public boolean finish(TradeOffer trade) {
	
	Player p2 = trade.getP2();
	Player p1 = trade.getP1();

	String messages = "";	
	// Every residence with state 2 is given by name from the first player to the second, and its
	// name is added to the message.
	Iterator<String> iter = trade.getOfferMap(modeName).keySet().iterator();
	while (iter.hasNext()) {
	    
            String resName = iter.next();
            
	    if (trade.getOfferMap(modeName).get(resName) == 2D) {
		// set new owner 
		if (p2 != null)
		    Residence.getInstance().getResidenceManager().giveResidence(p1, p2.getName(), resName, true);
		messages += plugin.getMessage(modeName, "GotList", "[resname]", resName);
	    }
	}
	
	
	// Returns true only when at least one residence was confirmed and a receiver exists; the
	// message is colour-translated once, after the list is built.
	if (!messages.equals("") && p2 != null) {
	    messages = CMIChatColor.translate(messages);
	    p2.sendMessage(plugin.getMsg(LC.info_prefix) + plugin.getMessage(modeName, "Got", "[list]", messages));	    
	    
	    return true;
	}
	return false;
    }

    @Override
    public void getResults(TradeOffer trade, TradeResults results) {
	// Only residences at state 2 are stored under this mode's name in the results.
	Iterator<String> iter = trade.getOfferMap(modeName).keySet().iterator();
	List<String> resList = new ArrayList<String>();
	while (iter.hasNext()) {
            String resName = iter.next();
            
	    if (trade.getOfferMap(modeName).get(resName) == 2D) {
		resList.add(resName);		    
	    }
	}
	results.add(modeName, resList);
    }
    
}
