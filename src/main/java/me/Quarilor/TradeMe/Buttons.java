/*
 * Places the three control buttons of one side's trade window: decline, that side's accept, and a
 * read-only status of the other side. An accept click marks own as accepted. If the other side has
 * already accepted, it finishes the trade through getTF; otherwise it redraws both sides' offers.
 */
package me.Quarilor.TradeMe;

import com.TradeMe.CMIGUI.CMIGui;
import com.TradeMe.CMIGUI.CMIGuiButton;
import com.TradeMe.CMIGUI.GUIManager.GUIClickType;
import com.TradeMe.CMILib.CMIMaterial;

import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.Containers.TradeOffer;
import me.Quarilor.TradeMe.Locale.LC;

import org.bukkit.inventory.ItemStack;

/**
 * Decline (49), own accept (50) and the other side's status (53).
 */
public class Buttons {

    private TradeMe plugin;

    public Buttons(TradeMe plugin) {
	this.plugin = plugin;
    }

    /**
     * The lore lines are used only when the key exists in either locale; otherwise the item gets
     * an empty lore string.
     */
    private ItemStack item(CMIMaterial mat, LC name, LC lore) {
	boolean hasLore = !plugin.getLM().Customlocale.getStringList(lore.getPt()).isEmpty()
	    || !plugin.getLM().enlocale.getStringList(lore.getPt()).isEmpty();
	return plugin.getUtil().makeSlotItem(mat.newItemStack(), plugin.getMsg(name),
	    hasLore ? String.join("\n", plugin.getMsgList(lore)) : "");
    }

    public void set(final TradeOffer own, final TradeOffer other, CMIGui gui) {
	gui.updateButton(new CMIGuiButton(49, item(CMIMaterial.RED_WOOL, LC.Button_Decline_Name, LC.Button_Decline_Lore), true) {
	    @Override
	    public void click(GUIClickType type) {
		// Cancels the trade by this window's owner, who is own.getP1().
		plugin.getUtil().cancelTrade(own.getP1());
	    }
	});
	gui.updateButton(new CMIGuiButton(50, own.isAccepted() ? item(CMIMaterial.LIME_WOOL, LC.Button_Accepted_Name, LC.Button_Accepted_Lore)
	    : item(CMIMaterial.GREEN_WOOL, LC.Button_Accept_Name, LC.Button_Accept_Lore), true) {
	    @Override
	    public void click(GUIClickType type) {
		TradeMap tm = plugin.getUtil().getTrade(own.getP1());
		// A click does nothing once the trade has ended or been cancelled, and a repeat click does
		// nothing either.
		if (tm == null || own.isAccepted())
		    return;
		own.setAccepted(true);
		// Finish before any redraw: a redraw may cut an offer to a lowered balance that isLegit must refuse
		if (other.isAccepted()) {
		    plugin.getTF().finish(tm);
		    return;
		}
		plugin.getUtil().SetOfferedItemsInGui(own, other);
		plugin.getUtil().SetOfferedItemsInGui(other, own);
	    }
	});
	// Slot 53 has no click override, so clicking it does nothing.
	gui.updateButton(new CMIGuiButton(53, other.isAccepted() ? item(CMIMaterial.LIME_WOOL, LC.Button_Accepted_Name, LC.Button_Accepted_Lore)
	    : item(CMIMaterial.YELLOW_WOOL, LC.Button_Waiting_Name, LC.Button_Waiting_Lore), true));
    }
}
