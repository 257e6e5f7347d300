/*
 * Describes a pending offer: player1 makes it, player2 is asked to accept it, and the creation
 * time is recorded. It also keeps a "simple" flag for each side and an optional size name.
 * isSimple treats the MAXIMUM trade size as simple whatever the first player's flag says.
 */
package me.Quarilor.TradeMe.Containers;

import org.bukkit.entity.Player;

public class OfferInfo {

    Player player1;
    Player player2;
    Long time;
    boolean simpleP1;
    String size;
    String group2;
    boolean simpleP2;

    /**
     * Time defaults to the current epoch time in milliseconds.
     */
    public OfferInfo(Player player1, Player player2, boolean simple) {
	this(player1, player2, System.currentTimeMillis(), simple);
    }

    /**
     * Only simpleP1 is set here. simpleP2 starts false until setP2Simple is called.
     */
    public OfferInfo(Player player1, Player player2, Long time, boolean simple) {
	this.player1 = player1;
	this.player2 = player2;
	this.time = time;
	simpleP1 = simple;
    }

    public OfferInfo() {
    }

    public String GetSize() {
	return size;
    }

    public Player GetWhoOffers() {
	return player1;
    }

    public String GetPlayer1Name() {
	return player1.getName();
    }

    public String GetPlayer2Name() {
	return player2.getName();
    }

    public Player GetWhoAccepts() {
	return player2;
    }

    public Long GetTime() {
	return time;
    }

    /**
     * The size is compared with MAXIMUM's name without regard to case. A null or different size
     * falls back to simpleP1, and simpleP2 is never consulted here.
     */
    public boolean isSimple() {
	if (size != null)
	    if (size.equalsIgnoreCase(TradeSize.MAXIMUM.getName()))
		return true;
	return simpleP1;
    }

    public void setP2Simple(boolean simple) {
	this.simpleP2 = simple;
    }

    public void setP1Simple(boolean simple) {
	this.simpleP1 = simple;
    }

    public boolean isP2Simple() {
	return simpleP2;
    }
}
