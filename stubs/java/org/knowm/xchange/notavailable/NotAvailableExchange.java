/*
 * Stand-in helper (not part of XChange) for the exchange modules that are not served for XChange
 * 4.1.0: an exchange with no known symbols whose services all throw
 * NotAvailableFromExchangeException.
 */
package org.knowm.xchange.notavailable;

import java.util.HashMap;

import org.knowm.xchange.BaseExchange;
import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.dto.meta.ExchangeMetaData;

import si.mazi.rescu.SynchronizedValueFactory;

public abstract class NotAvailableExchange extends BaseExchange {

    @Override
    protected void initServices() {
        if (exchangeMetaData == null) {
            exchangeMetaData = new ExchangeMetaData(new HashMap<>(), new HashMap<>(), null, null, null);
        }
        NotAvailableService service = new NotAvailableService(this);
        pollingMarketDataService = service;
        pollingTradeService = service;
        pollingAccountService = service;
    }

    /** The specification this module's real exchange has by default: its name and host. */
    protected ExchangeSpecification specification(String name, String host) {
        ExchangeSpecification spec = new ExchangeSpecification(getClass().getName());
        spec.setExchangeName(name);
        spec.setHost(host);
        spec.setSslUri("https://" + host);
        return spec;
    }

    @Override
    public SynchronizedValueFactory<Long> getNonceFactory() {
        return null;
    }
}
