package co.velvevo.ztrader.items;

import org.knowm.xchange.dto.trade.LimitOrder;

public class OrderItem {

    private LimitOrder order;
    private String label;

    /**
     * With this constructor the label stays null.
     */
    public OrderItem(final LimitOrder o) {
        order = o;
    }

    public OrderItem(final LimitOrder o, final String l) {
        order = o;
        label = l;
    }

    public LimitOrder getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }
}
