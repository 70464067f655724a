/*
 * Stand-in for XChange's CoinbaseExExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.coinbaseex;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class CoinbaseExExchange extends NotAvailableExchange {

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("CoinbaseEx", "api.exchange.coinbase.com");
    }
}
