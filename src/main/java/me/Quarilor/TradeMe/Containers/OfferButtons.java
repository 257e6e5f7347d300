/*
 * Holds item icons for an offer's on and off states, plus one "offered" icon. The icons are keyed
 * by string, and the keyless overloads read and write the "NA" key. Any icon that was never set
 * falls back to a single stone stack, so getters never return null.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class OfferButtons {

    private HashMap<String, ItemStack> offerOffMap = new HashMap<String, ItemStack>();
    private HashMap<String, ItemStack> offerOnMap = new HashMap<String, ItemStack>();
    private ItemStack offered;

    public ItemStack getOffered() {
	// The stone fallback is created on first use and stored, so later calls return that same stack
	// until setOffered replaces it.
	if (offered == null) {
	    offered = new ItemStack(Material.STONE, 1);
	}
	return offered;
    }

    public void setOffered(ItemStack offered) {
	this.offered = offered;
    }

    public ItemStack getOfferOn() {
	return getOfferOn("NA");
    }

    public ItemStack getOfferOn(String key) {
	ItemStack offred = offerOnMap.get(key);
	// This fallback is not stored, so each call for an absent key builds a new stone stack, and
	// the map stays unchanged.
	if (offred == null) {
	    offred = new ItemStack(Material.STONE, 1);
	}
	return offred;
    }

    public void addOfferOn(ItemStack offerOn) {
	offerOnMap.put("NA", offerOn);
    }

    public void addOfferOn(String key, ItemStack offerOn) {
	offerOnMap.put(key, offerOn);
    }

    /**
     * Both map getters return the live maps, so callers can add or remove icons directly.
     */
    public HashMap<String, ItemStack> getOfferOffMap() {
	return offerOffMap;
    }

    public HashMap<String, ItemStack> getOfferOnMap() {
	return offerOnMap;
    }

    public ItemStack getOfferOff() {
	return getOfferOff("NA");
    }

    /**
     * Uses the same fallback as getOfferOn: a new single stone stack that is not stored.
     */
    public ItemStack getOfferOff(String key) {
	ItemStack offred = offerOffMap.get(key);
	if (offred == null) {
	    offred = new ItemStack(Material.STONE, 1);
	}
	return offred;

    }

    public void addOfferOff(ItemStack offerOff) {
	offerOffMap.put("NA", offerOff);
    }

    public void addOfferOff(String key, ItemStack offerOff) {
	offerOffMap.put(key, offerOff);
    }
}
