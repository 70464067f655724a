/*
 * Orders CurrencyPair objects by their text form regardless of case, so PairsLoadTask can sort
 * pairs by name; for example, BTC/USD comes before LTC/BTC.
 */
package co.velvevo.ztrader.activity;

import java.util.Comparator;

import org.knowm.xchange.currency.CurrencyPair;

class PairComparator implements Comparator {
        final PairsLoadTask owner;

        PairComparator(PairsLoadTask owner) {
            this.owner = owner;
        }

        /**
         * Raw Comparator, so both arguments are cast and anything other than a CurrencyPair throws
         * ClassCastException.
         */
        public int compare(Object a, Object b) {
            return compareNames((CurrencyPair) a, (CurrencyPair) b);
        }

        // Compare by currency pair name
        public int compareNames(CurrencyPair a, CurrencyPair b) {
            return a.toString().toUpperCase()
                    .compareToIgnoreCase(b.toString().toUpperCase());
        }
    }
