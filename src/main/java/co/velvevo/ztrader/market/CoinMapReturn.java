/*
 * Holds a timestamp together with an insertion-ordered map of string keys to Coin objects, with
 * plain getters and setters.
 */
package co.velvevo.ztrader.market;

import java.util.LinkedHashMap;

public class CoinMapReturn {

    private long timestamp;
    /**
     * LinkedHashMap keeps entries in insertion order, and the constructor and setData store the
     * caller's map itself, so changes made through either reference are shared.
     */
    private LinkedHashMap<String, Coin> data;

    public CoinMapReturn(long timestamp, LinkedHashMap<String, Coin> data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public LinkedHashMap<String, Coin> getData() {
        return data;
    }

    public void setData(LinkedHashMap<String, Coin> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CoinMapReturn [timestamp=" + timestamp + ", data=" + data + "]";
    }
}
