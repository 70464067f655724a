/*
 * Stand-in for XChange's KrakenExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.kraken;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class KrakenExchange extends NotAvailableExchange {

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("Kraken", "api.kraken.com");
    }
}
