/*
 * Orders OrderRow objects by the limit price of their order, lowest first, and is used to sort the
 * asks. The raw compare casts both arguments, so an argument that is not an OrderRow throws
 * ClassCastException.
 */
package co.velvevo.ztrader.activity;

import java.util.Comparator;

import co.velvevo.ztrader.items.OrderRow;

class LimitPriceComparator implements Comparator {
    final MarketDataRefresher refresher;

    LimitPriceComparator(MarketDataRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public int compare(Object o, Object t1) {
        return comparePrices((OrderRow) o, (OrderRow) t1);
    }

    /**
     * BigDecimal compareTo ignores scale, so 100.0 and 100.00 compare as equal; a null limit price
     * on either side throws.
     */
    public int comparePrices(OrderRow x, OrderRow y) {
        return x.getOrder().getLimitPrice().compareTo(y.getOrder().getLimitPrice());
    }
}
