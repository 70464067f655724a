/*
 * Pairs a limit order with an optional label; the one-argument constructor leaves the label null.
 */
package co.velvevo.ztrader.items;

import org.knowm.xchange.dto.trade.LimitOrder;

public class OrderItem {

    private LimitOrder order;
    private String label;

    public OrderItem(final LimitOrder order) {
        this.order = order;
    }

    public OrderItem(final LimitOrder order, final String label) {
        this.order = order;
        this.label = label;
    }

    public LimitOrder getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }
}
