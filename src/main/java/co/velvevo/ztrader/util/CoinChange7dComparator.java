/*
 * Orders coins by seven-day change, largest first; both arguments must be Coin, or the cast throws
 * ClassCastException.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.market.Coin;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Comparator for sorting by "Change (7d)".
 *
 */
final class CoinChange7dComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareChange7d((Coin) o1, (Coin) o2);
    }

    public int compareChange7d(Coin coin1, Coin coin2) {
        String s1 = coin1.getChange7d();
        String s2 = coin2.getChange7d();

        if (s1.equals("?")) {
            s1 = "0.0";
        }

        if (s2.equals("?")) {
            s2 = "0.0";
        }

        BigDecimal bd1 = new BigDecimal(s1);
        BigDecimal bd2 = new BigDecimal(s2);

        // The swapped operands give descending order, so "2.5" comes before "-1.0". A "?"
        // placeholder ranks as 0.0, and other non-numeric text throws NumberFormatException.
        return bd2.compareTo(bd1);
    }
}
