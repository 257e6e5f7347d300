/*
 * Describes one trade mode: its name, what an amount click does, a map flag, and a locale map.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.HashMap;

/**
 * Does not override equals or hashCode, so as a key in the plugin's enabled map it matches only
 * the same instance.
 */
public class TradeAction {
    private String name;
    private AmountClickAction clickAction;
    private boolean map;
    private HashMap<String, Object> locale = new HashMap<String, Object>();

    public TradeAction(String name, AmountClickAction clickAction, boolean map) {
	this.name = name;
	this.clickAction = clickAction;
	this.map = map;
    }

    public String getName() {
	return this.name;
    }

    public AmountClickAction getAmountClickAction() {
	return this.clickAction;
    }

    public boolean isMap() {
	return map;
    }


    /**
     * Replaces the locale with the caller's map itself, and getLocale returns that live map.
     */
    public void setLocale(HashMap<String, Object> map) {
	locale = map;
    }

    public HashMap<String, Object> getLocale() {
	return locale;
    }
}
