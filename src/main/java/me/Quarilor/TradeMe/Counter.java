package me.Quarilor.TradeMe;

import me.Quarilor.TradeMe.Containers.OfferInfo;

/**
 * The time a pending request has left, from the timeout in config.yml.
 */
public class Counter {

    private TradeMe plugin;

    public Counter(TradeMe plugin) {
	this.plugin = plugin;
    }

    /**
     * Whole seconds left, rounded up; 0 once the request expired.
     */
    public long getTimeLeft(OfferInfo info) {
	// With a 30 s timeout and 29001 ms left, the result is 30. With 1 ms left, it is 1.
	long left = info.GetTime() + plugin.getConfigManager().RequestTimeout * 1000L - System.currentTimeMillis();
	// Because of the rounding up, a request reads 0 only once its time is fully spent.
	return left <= 0 ? 0 : (left + 999) / 1000;
    }

    public boolean isExpired(OfferInfo info) {
	return getTimeLeft(info) == 0;
    }
}
