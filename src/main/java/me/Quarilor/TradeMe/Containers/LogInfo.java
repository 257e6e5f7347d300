/*
 * Records one finished trade: an id, a time, both players' names and locations, and the amounts
 * each side gave. The amounts sit in a nested map keyed by player side, then item type, then
 * material key. addAmount builds any missing level of that map as it goes. The getters return an
 * empty map or zero when a level is missing, so callers can query sides or types that were never
 * logged.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.HashMap;

import me.Quarilor.TradeMe.Actions;

import org.bukkit.Location;

public class LogInfo {

    int id;
    HashMap<Actions.TradePlayers, String> players = new HashMap<Actions.TradePlayers, String>();
    HashMap<Actions.TradePlayers, Location> locations = new HashMap<Actions.TradePlayers, Location>();
    private long time;
    /**
     * Nested as side → type → material → count, for example Player1 → "Items" → "STONE" → 32.
     */
    HashMap<Actions.TradePlayers, HashMap<String, HashMap<String, Integer>>> log = new HashMap<Actions.TradePlayers, HashMap<String, HashMap<String, Integer>>>();

    public LogInfo(int id, String p1name, String p2name, long time, Location p1loc, Location p2loc) {
	this.id = id;
	this.time = time;
	players.put(Actions.TradePlayers.Player1, p1name);
	players.put(Actions.TradePlayers.Player2, p2name);

	locations.put(Actions.TradePlayers.Player1, p1loc);
	locations.put(Actions.TradePlayers.Player2, p2loc);
    }

    /**
     * Leaves the name and location maps empty, so getPlayer returns null for both sides.
     */
    public LogInfo() {
    }


    public LogInfo(int id) {
	this.id = id;
    }

    public int GetId() {
	return id;
    }

    public String getPlayer(Actions.TradePlayers player) {
	return players.get(player);
    }

    /**
     * When a level is missing, the result is a fresh map that is not stored, so writes to it are
     * lost. When the type exists, the live inner map is returned instead.
     */
    public HashMap<String, Integer> getAmounts(Actions.TradePlayers player, String type) {
	HashMap<String, HashMap<String, Integer>> types = log.get(player);
	if (types == null)
	    return new HashMap<String, Integer>();

	HashMap<String, Integer> amounts = types.get(type);
	if (amounts == null)
	    return new HashMap<String, Integer>();

	return amounts;
    }

    /**
     * Returns 0 when the side or the type is missing, but returns null when only the material key
     * is absent.
     */
    public Integer getAmount(Actions.TradePlayers player, String type, String mat) {
	HashMap<String, HashMap<String, Integer>> types = log.get(player);
	if (types == null)
	    return 0;

	HashMap<String, Integer> amounts = types.get(type);
	if (amounts == null)
	    return 0;

	return amounts.get(mat);
    }

    /**
     * Replaces the count rather than adding to it: calling with 5 and then with 3 for the same
     * material leaves 3.
     */
    public void addAmount(Actions.TradePlayers player, String type, String mat, int howMany) {
	HashMap<String, HashMap<String, Integer>> types = log.get(player);
	if (types == null)
	    types = new HashMap<String, HashMap<String, Integer>>();

	HashMap<String, Integer> amounts = types.get(type);
	if (amounts == null)
	    amounts = new HashMap<String, Integer>();

	amounts.put(mat, howMany);
	types.put(type, amounts);
	log.put(player, types);

    }

    public void SetId(int id) {
	this.id = id;
    }

    /**
     * Takes an int and widens it into the long time field.
     */
    public void SetTime(int time) {
	this.time = time;
    }

    public long getTime() {
	return time;
    }

}
