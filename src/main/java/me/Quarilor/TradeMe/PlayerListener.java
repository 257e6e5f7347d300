/*
 * Bukkit event handlers that restrict a player while getUtil().getTrade finds a trade for them:
 * chat is cancelled, and so is any command other than /trade and its subcommands, each with a
 * message to the player. Quitting cancels the player's trade and removes the player's pending
 * requests.
 */
package me.Quarilor.TradeMe;

import me.Quarilor.TradeMe.Locale.LC;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * No chat or other commands while trading; quitting ends the trade and the player's requests.
 */
public class PlayerListener implements Listener {

    private TradeMe plugin;

    public PlayerListener(TradeMe plugin) {
	this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
	if (plugin.getUtil().getTrade(event.getPlayer()) == null)
	    return;
	event.setCancelled(true);
	plugin.sendMessage(event.getPlayer(), LC.error_CantChat);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
	// Lowercased first, so "/TRADE accept" passes; "/trades" is blocked because only "/trade"
	// itself or the "/trade " prefix matches.
	String cmd = event.getMessage().toLowerCase();
	if (plugin.getUtil().getTrade(event.getPlayer()) == null || cmd.equals("/trade") || cmd.startsWith("/trade "))
	    return;
	event.setCancelled(true);
	plugin.sendMessage(event.getPlayer(), LC.error_CantSendCommands);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
	plugin.getUtil().cancelTrade(event.getPlayer());
	plugin.getActions().removeRequests(event.getPlayer());
    }
}
