/*
 * Holds one offered amount, a current key, and a map of amounts per key. The fields are mutable
 * and are set and read by callers.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.HashMap;

public class OfferAmounts {

    private double amount = 0D;
    private String current = null;
    /**
     * setOfMap swaps in the caller's map itself, and getOfMap hands out the live map, so changes
     * made through either are shared.
     */
    private HashMap<String, Double> of = new HashMap<String, Double>();

    public OfferAmounts(double amount) {
	this.amount = amount;
    }

    public OfferAmounts() {
    }

    public double getAmount() {
	return amount;
    }

    public void setAmount(double amount) {
	this.amount = amount;
    }

    public void setOfMap(HashMap<String, Double> map) {
	this.of = map;
    }

    public HashMap<String, Double> getOfMap() {
	return of;
    }

    /**
     * Returns null, not 0, for a key that was never set.
     */
    public Double getOf(String key) {
	return of.get(key);
    }

    public void setOf(String key, double amount) {
	of.put(key, amount);
    }

    public String getCurrent() {
	return current;
    }

    public void setCurrent(String current) {
	this.current = current;
    }
}
