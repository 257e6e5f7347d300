/*
 * Pairs the two sides of an open trade. Each TradeOffer's getP1 is the player who owns that side,
 * so getP1 and getP2 read the owner of each side.
 */
package me.Quarilor.TradeMe.Containers;

import org.bukkit.entity.Player;

/**
 * Both sides of one open trade. P1 asked for the trade, P2 accepted it.
 */
public class TradeMap {

    private TradeOffer p1Trade;
    private TradeOffer p2Trade;

    public TradeMap(TradeOffer p1Trade, TradeOffer p2Trade) {
	this.p1Trade = p1Trade;
	this.p2Trade = p2Trade;
    }

    public TradeOffer getP1Trade() {
	return p1Trade;
    }

    public TradeOffer getP2Trade() {
	return p2Trade;
    }

    public Player getP1() {
	return p1Trade.getP1();
    }

    public Player getP2() {
	return p2Trade.getP1();
    }

    public TradeOffer getTrade(Player player) {
	// Returns null for a player who is in neither side.
	return p1Trade.getP1().equals(player) ? p1Trade : p2Trade.getP1().equals(player) ? p2Trade : null;
    }

    public TradeOffer getOther(TradeOffer offer) {
	return offer == p1Trade ? p2Trade : p1Trade;
    }
}
