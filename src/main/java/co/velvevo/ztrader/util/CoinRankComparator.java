/*
 * Orders coins by rank, lowest first; comparing boxed Integer values avoids the overflow a
 * subtraction could hit.
 */
package co.velvevo.ztrader.util;

import co.velvevo.ztrader.market.Coin;

import java.util.Comparator;

/**
 * Comparator for sorting by "Rank".
 *
 */
final class CoinRankComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((Coin) o1, (Coin) o2);
    }

    public int compareByRank(Coin coin1, Coin coin2) {
        return Integer.valueOf(coin1.getRank()).compareTo(Integer.valueOf(coin2.getRank()));
    }
}
