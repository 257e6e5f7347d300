/*
 * Sums what one side receives per mode name: amounts accumulate across calls (adding 5 and then
 * 2.5 gives 7.5), and lists are appended with duplicates kept. The getters return the live maps.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What one side receives from each mode: an amount, or a list of entries.
 */
public class TradeResults {

    private HashMap<String, Double> amounts = new HashMap<String, Double>();
    private HashMap<String, List<String>> lists = new HashMap<String, List<String>>();

    public void add(String mode, double amount) {
	amounts.put(mode, amounts.getOrDefault(mode, 0D) + amount);
    }

    public void add(String mode, List<String> list) {
	lists.computeIfAbsent(mode, k -> new ArrayList<String>()).addAll(list);
    }

    public HashMap<String, Double> getAmounts() {
	return amounts;
    }

    public HashMap<String, List<String>> getLists() {
	return lists;
    }
}
