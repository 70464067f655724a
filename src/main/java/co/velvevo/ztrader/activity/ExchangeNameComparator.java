/*
 * Orders exchange name strings alphabetically without regard to case, so apple sorts before
 * Banana.
 */
package co.velvevo.ztrader.activity;

import java.util.Comparator;

class ExchangeNameComparator implements Comparator {
    final ManagePairsActivity activity;

    ExchangeNameComparator(final ManagePairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be Strings, or the cast throws.
        return compareNames((String) o1, (String) o2);
    }


    public int compareNames(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }

}
