/*
 * Stand-in for XChange's EmpoExExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.empoex;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class EmpoExExchange extends NotAvailableExchange {

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("EmpoEx", "api.empoex.com");
    }
}
