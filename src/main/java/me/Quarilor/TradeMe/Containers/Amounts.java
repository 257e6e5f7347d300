/*
 * Stores four preset amounts as doubles in argument order and reads them back by index, with 10 as
 * the fallback for any index past the fourth.
 */
package me.Quarilor.TradeMe.Containers;

import java.util.ArrayList;
import java.util.List;

public class Amounts {

    private List<Double> amounts = new ArrayList<Double>();

    public Amounts(Double amount1, Double amount2, Double amount3, Double amount4) {
	amounts.add(amount1);
	amounts.add(amount2);
	amounts.add(amount3);
	amounts.add(amount4);
    }

    public Amounts(Integer amount1, Integer amount2, Integer amount3, Integer amount4) {
	amounts.add(amount1.doubleValue());
	amounts.add(amount2.doubleValue());
	amounts.add(amount3.doubleValue());
	amounts.add(amount4.doubleValue());
    }

    @Deprecated
    public int get(int i) {
	if (i < amounts.size())
	    return amounts.get(i) > Integer.MAX_VALUE ? Integer.MAX_VALUE : amounts.get(i).intValue();
	return 10;
    }

    public Double getAmount(int i) {
	if (i < amounts.size())
	    return amounts.get(i);
	return 10.0;
    }
}
