/*
 * Sorts CheckablePair items by the string form of their currency pair, ignoring case, so two pairs
 * whose strings differ only in case compare as equal.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.pair.CheckablePair;

import java.util.Comparator;

class PairNameComparator implements Comparator {
    final ManagePairsActivity activity;

    PairNameComparator(final ManagePairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((CheckablePair) o1, (CheckablePair) o2);

    }

    public int compareByName(CheckablePair cp1, CheckablePair cp2) {
        return cp1.getCurrencyPair().toString().compareToIgnoreCase(cp2.getCurrencyPair().toString());
    }
}
