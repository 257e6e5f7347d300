/*
 * Subcommand that flips whether the sending player refuses trade requests. The flag is kept in the
 * command manager's shared muteList map, and the player is told the new state with the On or Off
 * message.
 */
package me.Quarilor.TradeMe.commands.list;

import com.TradeMe.CMILib.ConfigReader;

import me.Quarilor.TradeMe.TradeMe;
import me.Quarilor.TradeMe.commands.CAnnotation;
import me.Quarilor.TradeMe.commands.Cmd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class toggle implements Cmd {

    @Override
    @CAnnotation(priority = 3, info = "&eStop or start getting trade requests", args = "", tab = {},
	explanation = { "While off, others can't ask you to trade" }, regVar = { 0 }, consoleVar = { 666 })
    public boolean perform(TradeMe plugin, CommandSender sender, String[] args) {
	Player player = (Player) sender;
	// A player missing from the map counts as not muted, so the first toggle stores true and sends
	// Off.
	boolean muted = !plugin.getCommandManager().muteList.getOrDefault(player, false);
	plugin.getCommandManager().muteList.put(player, muted);
	plugin.sendMessage(player, plugin.getIM(this, muted ? "Off" : "On"));
	return true;
    }

    @Override
    public void getExtra(ConfigReader c) {
	c.get("command.toggle.info.On", "&eYou accept trade requests again");
	c.get("command.toggle.info.Off", "&eYou no longer accept trade requests");
    }
}
