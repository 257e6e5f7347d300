/*
 * Bukkit event that carries the two players of a finishing trade, with a TradeResults and a
 * TradeOffer for each side, and lets listeners cancel it through the Cancellable flag. All trade
 * data is set once in the constructor and only read back through getters, so the cancelled flag is
 * the only state a listener changes.
 */
package me.Quarilor.TradeMe.Events;

import me.Quarilor.TradeMe.Containers.TradeOffer;
import me.Quarilor.TradeMe.Containers.TradeResults;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class TradeFinishEvent extends Event implements Cancellable {

    /**
     * Bukkit finds listeners through the static getHandlerList, so one list is shared by every
     * instance and returned by both handler getters.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player1, player2;
    /**
     * Starts false, so the event goes ahead unless some listener calls setCancelled(true).
     */
    private boolean cancelled;

    private TradeResults tR1, tR2;
    private TradeOffer p1trade, p2trade;

    public TradeFinishEvent(Player player1, Player player2, TradeResults tR1, TradeResults tR2, TradeOffer p1trade,
	TradeOffer p2trade) {
	this.player1 = player1;
	this.player2 = player2;
	this.tR1 = tR1;
	this.tR2 = tR2;
	this.p1trade = p1trade;
	this.p2trade = p2trade;
    }

    public Player getPlayer1() {
	return this.player1;
    }

    public Player getPlayer2() {
	return this.player2;
    }

    @Override
    public boolean isCancelled() {
	return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
	this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
	return handlers;
    }

    @SuppressWarnings("nls")
    public static HandlerList getHandlerList() {
	return handlers;
    }

    public TradeResults getTradeResultsP1() {
	return tR1;
    }

    public TradeResults getTradeResultsP2() {
	return tR2;
    }

    public TradeOffer getP1trade() {
	return p1trade;
    }

    public TradeOffer getP2trade() {
	return p2trade;
    }

}
