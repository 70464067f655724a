/*
 * Orders string arguments ignoring case: "btc" and "BTC" compare equal, and "abc" sorts before
 * "Bcd". A non-String argument causes a ClassCastException.
 */
package co.velvevo.ztrader.ui;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {

    public int compare(final Object lhs, final Object rhs) {
        return this.compareIgnoreCase((String)lhs, (String)rhs);
    }

    public int compareIgnoreCase(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }

    CaseInsensitiveComparator(final AlertsFragment fragment) {
        this.fragment = fragment;
    }

    final AlertsFragment fragment;
}
