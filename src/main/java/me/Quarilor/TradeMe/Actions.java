/*
 * Keeps the pending trade requests in one list and applies the shared rules before a request is
 * made or accepted. makeOffer checks the sender and the target, refuses a second request from the
 * same sender or to the same target, stores an OfferInfo and sends the target a clickable accept
 * line. getRequestTo finds a request to accept, and acceptOffer rechecks the rules and opens the
 * trade through the util. Expired requests are pruned whenever getRequests is read, so the loops
 * in makeOffer and getRequestTo skip them.
 */
package me.Quarilor.TradeMe;

import com.TradeMe.CMILib.RawMessage;
import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import me.Quarilor.TradeMe.Containers.OfferInfo;
import me.Quarilor.TradeMe.Locale.LC;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * Pending trade requests: making, accepting and dropping them, and the rules both check.
 */
public class Actions {

    public enum TradePlayers {
	Player1, Player2
    }

    private TradeMe plugin;
    /**
     * Holds requests in the order they were made; getRequestTo relies on that order to return the
     * newest.
     */
    private List<OfferInfo> requests = new ArrayList<OfferInfo>();

    public Actions(TradeMe plugin) {
	this.plugin = plugin;
    }

    /**
     * Returns false only where the command's usage should be shown. With silent the sender is
     * not told that the request went out.
     */
    public boolean makeOffer(CommandSender sender, String targetName, boolean simple, boolean silent) {
	if (!(sender instanceof Player)) {
	    plugin.sendMessage(sender, LC.info_Ingame);
	    return true;
	}
	Player player = (Player) sender;
	Player target = Bukkit.getPlayer(targetName);
	if (target == null) {
	    // An offline name that has played before gets NotOnline, and an unknown name gets
	    // info_NoPlayer.
	    plugin.sendMessage(player, Bukkit.getOfflinePlayer(targetName).hasPlayedBefore() ? LC.NotOnline : LC.info_NoPlayer,
		"[playername]", targetName);
	    return true;
	}
	if (target.equals(player)) {
	    plugin.sendMessage(player, LC.yourSelf);
	    return true;
	}
	if (!target.hasPermission("trademe.command.accept")) {
	    plugin.sendMessage(player, LC.info_NoTargetpermission);
	    return true;
	}
	if (plugin.getCommandManager().muteList.getOrDefault(target, false)) {
	    plugin.sendMessage(player, LC.NotAccepting, "[playername]", target.getName());
	    return true;
	}
	if (!canTrade(player, target))
	    return true;
	// In one pass each request is checked first as the sender's and then as the target's; the
	// first matching entry in the list decides which message shows.
	for (OfferInfo one : getRequests()) {
	    if (one.GetWhoOffers().equals(player)) {
		plugin.sendMessage(player, LC.PendingRequest, "[time]", plugin.getCounter().getTimeLeft(one));
		return true;
	    }
	    if (one.GetWhoAccepts().equals(target)) {
		plugin.sendMessage(player, LC.AlreadyRequested, "[time]", plugin.getCounter().getTimeLeft(one));
		return true;
	    }
	}
	requests.add(new OfferInfo(player, target, simple));
	RawMessage rm = new RawMessage();
	rm.add(plugin.getIM("accept", "Request", "[playername]", player.getName()));
	rm.add(plugin.getIM("accept", "Click"), plugin.getIM("accept", "ClickHover"), "/trade accept " + player.getName());
	rm.show(target);
	if (!silent)
	    plugin.sendMessage(player, plugin.getIM("accept", "Sent", "[playername]", target.getName()));
	return true;
    }

    /**
     * The newest request to this player that has not expired, from the named player if given.
     */
    public OfferInfo getRequestTo(Player target, String from) {
	OfferInfo found = null;
	for (OfferInfo one : getRequests()) {
	    // Later matches overwrite found, so with two senders the request added last wins; from is
	    // compared ignoring case.
	    if (one.GetWhoAccepts().equals(target) && (from == null || one.GetPlayer1Name().equalsIgnoreCase(from)))
		found = one;
	}
	return found;
    }

    public void acceptOffer(OfferInfo info) {
	Player p1 = info.GetWhoOffers();
	Player p2 = info.GetWhoAccepts();
	// A sender who has gone offline drops the request. A failed rule check below keeps the request
	// until it expires or is accepted.
	if (!p1.isOnline()) {
	    requests.remove(info);
	    plugin.sendMessage(p2, LC.NotOnline, "[playername]", p1.getName());
	    return;
	}
	// The arguments are swapped here, so the messages from canTrade go to the accepting player.
	if (!canTrade(p2, p1))
	    return;
	for (Player one : new Player[] { p1, p2 }) {
	    // CRAFTING is the type of a view with no container open. If either player has any window
	    // open, the trade stops and the request stays.
	    if (one.getOpenInventory().getType() != InventoryType.CRAFTING) {
		plugin.sendMessage(p2, LC.InvIsOpen, "[player]", one.getName());
		return;
	    }
	}
	requests.remove(info);
	plugin.getUtil().openTrade(p1, p2, info.isSimple());
    }

    public void removeRequests(Player player) {
	requests.removeIf(one -> one.GetWhoOffers().equals(player) || one.GetWhoAccepts().equals(player));
    }

    private List<OfferInfo> getRequests() {
	// Expired requests are removed on each read, so the list may hold stale entries between reads.
	requests.removeIf(one -> plugin.getCounter().isExpired(one));
	return requests;
    }

    /**
     * The rules that a request and its accept both check; player is told why it fails.
     */
    public boolean canTrade(Player player, Player target) {
	ConfigFile cf = plugin.getConfigManager();
	// Either player already being in a trade fails first, and the message names that player.
	for (Player one : new Player[] { player, target }) {
	    if (plugin.getUtil().getTrade(one) != null) {
		plugin.sendMessage(player, LC.AlreadyTrading, "[playername]", one.getName());
		return false;
	    }
	}
	if (player.isSleeping() || target.isSleeping())
	    return fail(player, LC.info_CantTrade);
	if (cf.BlockedWorlds.contains(player.getWorld().getName()))
	    return fail(player, LC.BlockedWorldSender);
	if (cf.BlockedWorlds.contains(target.getWorld().getName()))
	    return fail(player, LC.BlockedWorldTarget);
	boolean sameWorld = player.getWorld().equals(target.getWorld());
	if (cf.BlockBetweenWorlds && !sameWorld)
	    return fail(player, LC.BetweenWorlds);
	// Distance counts only within the same world, since Bukkit throws when measuring across
	// worlds; a MaxDistance of 0 or less turns the check off.
	if (cf.MaxDistance > 0 && sameWorld && player.getLocation().distance(target.getLocation()) > cf.MaxDistance)
	    return fail(player, LC.ToFar, "[distance]", cf.MaxDistance);
	if (cf.SameGameMode && player.getGameMode() != target.getGameMode())
	    return fail(player, LC.DifferentGameMode);
	// String.valueOf makes two null groups equal, so two players with no group pass together.
	if (cf.SameGroup && !String.valueOf(plugin.getEconomy().getGroup(player)).equals(String.valueOf(plugin.getEconomy().getGroup(target))))
	    return fail(player, LC.CantTradeDifGroup);
	if (!cf.BlockedRegions.isEmpty()) {
	    // Each player's regions are checked in turn, and the message says whether the sender or
	    // the other player stands in the blocked region.
	    for (Player one : new Player[] { player, target }) {
		for (ProtectedRegion region : WorldGuardUtil.getRegions(one.getLocation())) {
		    if (cf.BlockedRegions.contains(region.getId()))
			return fail(player, one == player ? LC.Regions_WorldGuard_YouCanttrade : LC.Regions_WorldGuard_PlayerCanttrade,
			    "[playername]", one.getName());
		}
	    }
	}
	// Residences are checked only when the Residence plugin is loaded.
	if (!cf.BlockedResidences.isEmpty() && Bukkit.getPluginManager().getPlugin("Residence") != null) {
	    for (Player one : new Player[] { player, target }) {
		ClaimedResidence res = Residence.getInstance().getResidenceManager().getByLoc(one.getLocation());
		if (res != null && cf.BlockedResidences.contains(res.getName()))
		    return fail(player, one == player ? LC.Regions_Residence_YouCanttrade : LC.Regions_Residence_PlayerCanttrade,
			"[playername]", one.getName());
	    }
	}
	return true;
    }

    private boolean fail(Player player, LC message, Object... vars) {
	plugin.sendMessage(player, message, vars);
	return false;
    }
}
