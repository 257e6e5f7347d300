/*
 * Completes a trade that both sides accepted, running its checks in order: each mode's isLegit,
 * then free inventory slots for both receivers, then a cancellable TradeFinishEvent built from
 * every mode's results. A failed check calls changed() on the first offer and returns before
 * anything moves. On success the trade leaves the open list, both windows close, items and mode
 * offers are exchanged, both players are told, and the trade is recorded in the database.
 */
package me.Quarilor.TradeMe;

import java.util.Arrays;

import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.Containers.TradeModeInterface;
import me.Quarilor.TradeMe.Containers.TradeOffer;
import me.Quarilor.TradeMe.Containers.TradeResults;
import me.Quarilor.TradeMe.Events.TradeFinishEvent;
import me.Quarilor.TradeMe.Locale.LC;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Finishes a trade both sides accepted, or leaves it open with both accepts cleared.
 */
public class TradeFinish {

    private TradeMe plugin;

    public TradeFinish(TradeMe plugin) {
	this.plugin = plugin;
    }

    public void finish(TradeMap tm) {
	TradeOffer t1 = tm.getP1Trade();
	TradeOffer t2 = tm.getP2Trade();
	Player p1 = tm.getP1();
	Player p2 = tm.getP2();

	for (TradeModeInterface one : plugin.getModes().values()) {
	    // The first mode that fails stops the trade and sends any messages itself, as MyPetUtil
	    // does.
	    if (!one.isLegit(tm)) {
		t1.changed();
		return;
	    }
	}

	// Items offered by p2 go to p1, so each receiver needs one free storage slot per stack the
	// other side sends.
	boolean p1Room = hasRoom(p1, t2.getTradedItemsFromFirst().length);
	if (!p1Room || !hasRoom(p2, t1.getTradedItemsFromFirst().length)) {
	    // If p1 lacks room, p1 is named as full and p2 gets the target-full message. When both
	    // lack room, only p1 is named.
	    Player full = p1Room ? p2 : p1;
	    plugin.sendMessage(full, LC.Item_YourInvFull);
	    plugin.sendMessage(full == p1 ? p2 : p1, LC.Item_TargetInvFull, "[player]", full.getName());
	    t1.changed();
	    return;
	}

	TradeResults r1 = new TradeResults();
	TradeResults r2 = new TradeResults();
	// The first offer's mode list is used for both sides, and each side's results go into its own
	// TradeResults.
	for (String mode : t1.getPosibleButtons()) {
	    plugin.get(mode).getResults(t1, r1);
	    plugin.get(mode).getResults(t2, r2);
	}
	TradeFinishEvent event = new TradeFinishEvent(p1, p2, r1, r2, t1, t2);
	Bukkit.getPluginManager().callEvent(event);
	if (event.isCancelled()) {
	    plugin.sendMessage(p1, LC.Failed);
	    plugin.sendMessage(p2, LC.Failed);
	    t1.changed();
	    return;
	}

	// Out of the open trades first, so the closing windows cancel nothing
	plugin.getUtil().TradeMap.remove(tm);
	p1.closeInventory();
	p2.closeInventory();
	give(p1, t2.getTradedItemsFromFirst());
	give(p2, t1.getTradedItemsFromFirst());
	// Each mode's finish runs after the items have been handed over. Their return values are
	// ignored, so a mode that moves nothing does not undo the trade.
	for (String mode : t1.getPosibleButtons()) {
	    plugin.get(mode).finish(t1);
	    plugin.get(mode).finish(t2);
	}
	plugin.sendMessage(p1, LC.Successful);
	plugin.sendMessage(p2, LC.Successful);
	plugin.getDbm().recordTrade(tm);
    }

    private static boolean hasRoom(Player player, int stacks) {
	int free = 0;
	// Only completely empty storage slots count, so a part-filled stack of the same material does
	// not add room.
	for (ItemStack one : player.getInventory().getStorageContents()) {
	    if (one == null || one.getType().isAir())
		free++;
	}
	return free >= stacks;
    }

    private void give(Player player, ItemStack[] items) {
	// An empty side sends no message to its receiver.
	if (items.length == 0)
	    return;
	String list = plugin.getUtil().itemList(plugin.getUtil().countItems(Arrays.asList(items)));
	plugin.getUtil().giveItems(player, items);
	plugin.sendMessage(player, LC.Item_Got, "[itemlist]", list);
    }
}
