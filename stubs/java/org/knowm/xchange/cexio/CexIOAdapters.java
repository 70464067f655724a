/*
 * Stand-in for XChange's CexIOAdapters (module not served for XChange 4.1.0): open orders to
 * XChange limit orders.
 */
package org.knowm.xchange.cexio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.knowm.xchange.cexio.dto.trade.CexIOOrder;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.OpenOrders;

public class CexIOAdapters {

    public static OpenOrders adaptOpenOrders(List<CexIOOrder> cexIOOrders) {
        List<LimitOrder> limitOrders = new ArrayList<>();
        for (CexIOOrder order : cexIOOrders) {
            limitOrders.add(new LimitOrder(order.getType(), order.getPending(), order.getCurrencyPair(),
                    order.getId(), new Date(order.getTime()), order.getPrice()));
        }
        return new OpenOrders(limitOrders);
    }
}
