/*
 * Sorts trades newest first by comparing the second timestamp to the first. When t2 is later the
 * result is positive, which places t1 after t2.
 */
package co.velvevo.ztrader.activity;

import java.util.Comparator;

import org.knowm.xchange.dto.marketdata.Trade;

class TradeTimestampComparator implements Comparator {

    final LoadHistoryTask owner;

    TradeTimestampComparator(LoadHistoryTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareTimestamps((Trade) object1, (Trade) object2);
    }

    public int compareTimestamps(Trade t1, Trade t2) {
        return t2.getTimestamp().compareTo(t1.getTimestamp());
    }

}
