/*
 * Stand-in for XChange's TaurusExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.taurus;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class TaurusExchange extends NotAvailableExchange {

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("Taurus", "api.taurusexchange.com");
    }
}
