/*
 * Stand-in for XChange's BleutradeAccountServiceRaw (module not served for XChange 4.1.0): every
 * call throws NotAvailableFromExchangeException.
 */
package org.knowm.xchange.bleutrade.service.polling;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.notavailable.NotAvailableService;

public class BleutradeAccountServiceRaw extends NotAvailableService {

    public BleutradeAccountServiceRaw(Exchange exchange) {
        super(exchange);
    }

    public void getBleutradeBalance(String currency) {
        throw new NotAvailableFromExchangeException();
    }
}
