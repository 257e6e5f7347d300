/*
 * Window size of a trade; TradeOffer picks its 16 or 20 own slots from it.
 */
package me.Quarilor.TradeMe.Containers;

public enum TradeSize {
    REGULAR("Regular"), MAXIMUM("Maximum");

    private String name;

    TradeSize(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }
}
