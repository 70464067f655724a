/*
 * Stand-in for XChange's CexIOTradeServiceRaw (module not served for XChange 4.1.0): every call
 * throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.cexio.service.polling;

import java.util.List;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.cexio.dto.trade.CexIOOrder;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.notavailable.NotAvailableService;

public class CexIOTradeServiceRaw extends NotAvailableService {

    public CexIOTradeServiceRaw(Exchange exchange) {
        super(exchange);
    }

    public List<CexIOOrder> getCexIOOpenOrders(CurrencyPair currencyPair) {
        // Always throws; XChange's version fetches the pair's open orders.
        throw new NotAvailableFromExchangeException();
    }
}
