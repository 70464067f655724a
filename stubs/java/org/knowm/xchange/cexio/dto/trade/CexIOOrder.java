/*
 * Stand-in for XChange's CexIOOrder (module not served for XChange 4.1.0): one open order as
 * CexIOAdapters reads it.
 */
package org.knowm.xchange.cexio.dto.trade;

import java.math.BigDecimal;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order.OrderType;

public class CexIOOrder {
    private final String id;
    private final long time;
    private final OrderType type;
    private final CurrencyPair currencyPair;
    private final BigDecimal price;
    private final BigDecimal pending;

    /** pending is the amount still open; time is in milliseconds. */
    public CexIOOrder(String id, long time, OrderType type, CurrencyPair currencyPair, BigDecimal price,
                      BigDecimal pending) {
        this.id = id;
        this.time = time;
        this.type = type;
        this.currencyPair = currencyPair;
        this.price = price;
        this.pending = pending;
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public OrderType getType() {
        return type;
    }

    public CurrencyPair getCurrencyPair() {
        return currencyPair;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPending() {
        return pending;
    }
}
