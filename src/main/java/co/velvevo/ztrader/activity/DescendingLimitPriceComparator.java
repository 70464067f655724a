/*
 * Sorts order-book rows by limit price, highest first.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.items.OrderRow;

import java.util.Comparator;

class DescendingLimitPriceComparator implements Comparator<OrderRow> {
	public int compare(OrderRow a, OrderRow b) {
        return compareLimitPrices(a, b);
    }

    // Highest limit price first
    public int compareLimitPrices(OrderRow a, OrderRow b) {
    	// Negating flips the natural order: 101 against 100 gives 1, times -1 is -1, so 101 sorts
    	// first; equal prices stay 0.
    	return a.getOrder().getLimitPrice().compareTo(b.getOrder().getLimitPrice()) * -1;
    }

	MarketDataRefresher refresher;

	DescendingLimitPriceComparator(MarketDataRefresher refresher) {
		this.refresher = refresher;
	}
};
