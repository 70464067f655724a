package co.velvevo.ztrader.keep;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One entry of an alert's price history: a price and the time (ms) it was recorded.
 */
public class PastPrice {

    @SerializedName("price")
    private BigDecimal price;
    @SerializedName("timestamp")
    private long timestamp;

    public PastPrice(BigDecimal price) {
        this.price = price;
        this.timestamp = System.currentTimeMillis();
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
