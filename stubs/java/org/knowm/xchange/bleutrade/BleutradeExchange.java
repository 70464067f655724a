/*
 * Stand-in for XChange's BleutradeExchange (module not served for XChange 4.1.0): its default specification;
 * every service call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.bleutrade;

import org.knowm.xchange.ExchangeSpecification;
import org.knowm.xchange.bleutrade.service.polling.BleutradeAccountServiceRaw;
import org.knowm.xchange.notavailable.NotAvailableExchange;

public class BleutradeExchange extends NotAvailableExchange {

    @Override
    protected void initServices() {
        super.initServices();
        pollingAccountService = new BleutradeAccountServiceRaw(this);
    }

    @Override
    public ExchangeSpecification getDefaultExchangeSpecification() {
        return specification("Bleutrade", "bleutrade.com");
    }
}
