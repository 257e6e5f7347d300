/*
 * Subcommand that accepts an incoming trade request. It asks the actions object for a request
 * addressed to the sending player, optionally from a named requester, hands it to acceptOffer, or
 * reports that there are no requests; getExtra registers the default texts for the request,
 * click-to-accept and sent messages.
 */
package me.Quarilor.TradeMe.commands.list;

import com.TradeMe.CMILib.ConfigReader;

import me.Quarilor.TradeMe.Containers.OfferInfo;
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;
import me.Quarilor.TradeMe.commands.CAnnotation;
import me.Quarilor.TradeMe.commands.Cmd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class accept implements Cmd {

    @Override
    @CAnnotation(priority = 1, info = "&eAccept a trade request", args = "[playername]", tab = { "[playername]" },
	explanation = { "Accepts the newest request, or the one from the named player" }, regVar = { 0, 1 }, consoleVar = { 666 })
    public boolean perform(TradeMe plugin, CommandSender sender, String[] args) {
	Player player = (Player) sender;
	// With no argument null is passed, which leaves the choice of request to getRequestTo;
	// otherwise the first argument names the requester.
	OfferInfo info = plugin.getActions().getRequestTo(player, args.length > 0 ? args[0] : null);
	if (info == null) {
	    plugin.sendMessage(player, LC.NoRequests);
	    return true;
	}
	plugin.getActions().acceptOffer(info);
	return true;
    }

    @Override
    public void getExtra(ConfigReader c) {
	// These defaults live under command.accept.info, and [playername] is a placeholder filled in
	// with a name when the message is sent.
	c.get("command.accept.info.Request", "&6[playername] &ewants to trade with you. ");
	c.get("command.accept.info.Click", "&2[Click to accept]");
	c.get("command.accept.info.ClickHover", "&eOpens the trade window");
	c.get("command.accept.info.Sent", "&eTrade request sent to &6[playername]");
    }
}
