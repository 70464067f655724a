/*
 * Orders candlesticks by timestamp, earliest first, for sorting chart data. Because it is a raw
 * Comparator, it casts each element, so anything that is not a Candlestick throws.
 */
package co.velvevo.ztrader.task;

import com.github.telvotro.cryptocharts.dto.Candlestick;

import java.util.Comparator;

class CandlestickComparator implements Comparator {
    final ChartLoader loader;

    CandlestickComparator(ChartLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTimestamps((Candlestick) o1, (Candlestick) o2);
    }

    public int compareTimestamps(Candlestick first, Candlestick second){
        return first.getTimestamp().compareTo(second.getTimestamp());
    }
}
