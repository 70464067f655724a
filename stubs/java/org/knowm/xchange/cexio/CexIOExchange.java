/*
 * Stand-in for XChange's CexIOExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.cexio;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.cexio.service.polling.CexIOTradeServiceRaw;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class CexIOExchange extends NotAvailableExchange {

    @Override
    protected void initServices() {
        super.initServices();
        pollingTradeService = new CexIOTradeServiceRaw(this);
    }

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("Cex.IO", "cex.io");
    }
}
