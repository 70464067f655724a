/*
 * Sorts instruments by the case-insensitive text of their currency pair, breaking ties on the
 * exchange code from ExchangeConfig. Arguments must be Instrument objects, or the casts throw
 * ClassCastException.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.keep.Instrument;

import java.util.Comparator;

/**
 * Sorter for {@link Instrument} objects
 * Sorts on instrument currency pair, then exchange.
 *
 */
final class InstrumentComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareInstruments((Instrument) o1, (Instrument) o2);
    }

    public int compareInstruments(Instrument instrument1, Instrument instrument2) {
        String exchange1 = ExchangeConfig.getExchangeCode(instrument1.getExchange());
        String exchange2 = ExchangeConfig.getExchangeCode(instrument2.getExchange());
        String pair1 = instrument1.getCurrencyPair().toString();
        String pair2 = instrument2.getCurrencyPair().toString();

        // The exchange is consulted only when the two pair strings are exactly equal, including
        // case.
        if (!pair1.equals(pair2)) return pair1.compareToIgnoreCase(pair2);
        return exchange1.compareToIgnoreCase(exchange2);
    }
}
