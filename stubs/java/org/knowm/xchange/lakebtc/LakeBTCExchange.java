/*
 * Stand-in for XChange's LakeBTCExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.lakebtc;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class LakeBTCExchange extends NotAvailableExchange {

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("LakeBTC", "api.lakebtc.com");
    }
}
