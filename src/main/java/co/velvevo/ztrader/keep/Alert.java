/*
 * Holds one alert on a currency pair at one exchange, along with the prices fed to it. A PRICE
 * alert compares against a fixed level, and a PERCENT alert compares over a time window. update
 * appends each new price and trims the history by alert kind, while clearHistory keeps only the
 * newest entry. Fields carry Gson names so an alert can round-trip through JSON. equals and
 * hashCode cover the settings only, not the history or the tag.
 */
package co.velvevo.ztrader.keep;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class Alert {

    /**
     * Values for type: PRICE alerts use price, PERCENT alerts use percent and duration.
     */
    public static final int PERCENT = 0;
    public static final int PRICE = 1;

    /**
     * Values for direction; toString prints anything other than EITHER or UP as down.
     */
    public static final int EITHER = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;

    /**
     * Milliseconds, e.g. THIRTY_MIN = 30 × 60 × 1000 = 1800000.
     */
    public static final long THIRTY_MIN = 1800000, ONE_HOUR = 3600000, TWO_HOURS = 7200000, FOUR_HOURS = 14400000, TWELVE_HOURS = 43200000;
    /**
     * ONE_MONTH is 30 days, 2592000000 ms, which is above Integer.MAX_VALUE (2147483647), hence
     * the L suffix.
     */
    public static final long ONE_DAY = 86400000, THREE_DAYS = 259200000, ONE_WEEK = 604800000, ONE_MONTH = 2592000000L;

    /**
     * The duration field is an index into this array, 0 for THIRTY_MIN up to 8 for ONE_MONTH; a
     * value outside 0..8 makes update throw ArrayIndexOutOfBoundsException.
     */
    public static final long[] DURATIONS = {THIRTY_MIN, ONE_HOUR, TWO_HOURS, FOUR_HOURS, TWELVE_HOURS, ONE_DAY, THREE_DAYS, ONE_WEEK, ONE_MONTH};

    @SerializedName("exchange")
    private int exchange;
    @SerializedName("currencyPair")
    private CurrencyPairCompat currencyPair;
    @SerializedName("type")
    private int type;
    @SerializedName("duration")
    private int duration;
    @SerializedName("price")
    private BigDecimal price;
    @SerializedName("percent")
    private BigDecimal percent;
    @SerializedName("history")
    private List<PastPrice> history;
    @SerializedName("direction")
    private int direction;
    @SerializedName("tag")
    private String tag;


    public Alert(int exchange, CurrencyPair currencyPair, int direction, BigDecimal price) {
        this(exchange, CurrencyPairStore.toCompat(currencyPair), direction, price);
    }

    /**
     * Leaves duration at 0 and percent null; the percent constructors instead leave price null,
     * and equals still compares all of them.
     */
    public Alert(int exchange, CurrencyPairCompat currencyPair, int direction, BigDecimal price) {
        this.exchange = exchange;
        this.currencyPair = currencyPair;
        this.type = PRICE;
        this.direction = direction;
        this.price = price;
        this.history = new ArrayList<PastPrice>();
        // 130 random bits written in base 32 give at most 26 characters (130 / 5); the tag is not
        // part of equals or hashCode.
        this.tag = new BigInteger(130, new SecureRandom()).toString(32);
    }

    public Alert(int exchange, CurrencyPair currencyPair, int direction, int duration, BigDecimal percent) {
        this(exchange, CurrencyPairStore.toCompat(currencyPair), direction, duration, percent);
    }

    public Alert(int exchange, CurrencyPairCompat currencyPair, int direction, int duration, BigDecimal percent) {
        this.exchange = exchange;
        this.currencyPair = currencyPair;
        this.type = PERCENT;
        this.direction = direction;
        this.duration = duration;
        this.percent = percent;
        this.history = new ArrayList<PastPrice>();
        this.tag = new BigInteger(130, new SecureRandom()).toString(32);
    }


    public void update(BigDecimal newPrice) {
        // Window trim: append the price, then drop every entry older than now minus
        // DURATIONS[duration]; with duration 1 (ONE_HOUR) an entry 61 minutes old is removed.
        // Iterating from the end keeps the indices of unvisited entries valid while removing.
        if (type == PERCENT) {
            history.add(new PastPrice(newPrice));
            long thres = System.currentTimeMillis() - DURATIONS[duration];
            for (int i = history.size() - 1; i >= 0; i--) {
                if (history.get(i).getTimestamp() < thres) {
                    history.remove(i);
                }
            }
        } else {
            // Otherwise at most two prices are kept, previous and latest: once two are stored, the
            // oldest at index 0 is dropped before appending.
            if (history.size() < 2) {
                history.add(new PastPrice(newPrice));
            } else {
                history.remove(0);
                history.add(new PastPrice(newPrice));
            }
        }
    }

    /**
     * Keeps only the newest entry so later updates start from the last known price; an empty list
     * stays empty.
     */
    public void clearHistory() {
        // history may be null on an instance read from JSON that lacks the field.
        if (history == null) {
            history = new ArrayList<PastPrice>();
        }
        if (history.size() > 0) {
            PastPrice latest = history.get(history.size() - 1);
            history.clear();
            history.add(latest);
        }
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public int getDirection() {
        return direction;
    }

    public List<PastPrice> getHistory() {
        return history;
    }

    public BigDecimal getLastPrice() {
        // Yields zero rather than failing when no price has been recorded yet.
        return (history != null && history.size() > 0) ? history.get(history.size() - 1).getPrice() : BigDecimal.ZERO;
    }

    public int getExchange() {
        return exchange;
    }

    public CurrencyPair getCurrencyPair() {
        return CurrencyPairStore.toCurrencyPair(currencyPair);
    }

    public CurrencyPairCompat getCurrencyPairCompat() {
        return currencyPair;
    }

    /**
     * Alerts that differ only in tag or history compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Alert alert = (Alert) o;

        if (exchange != alert.exchange) return false;
        if (type != alert.type) return false;
        if (duration != alert.duration) return false;
        if (direction != alert.direction) return false;
        if (currencyPair != null ? !currencyPair.equals(alert.currencyPair) : alert.currencyPair != null) return false;
        if (price != null ? !price.equals(alert.price) : alert.price != null) return false;
        return !(percent != null ? !percent.equals(alert.percent) : alert.percent != null);

    }

    /**
     * Hashes exactly the fields that equals compares.
     */
    @Override
    public int hashCode() {
        int result = exchange;
        result = 31 * result + (currencyPair != null ? currencyPair.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + duration;
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (percent != null ? percent.hashCode() : 0);
        result = 31 * result + direction;
        return result;
    }

    /**
     * Draws a fresh random tag in the same way the constructors do.
     */
    public void setTag() {
        this.tag = new BigInteger(130, new SecureRandom()).toString(32);
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "Alert [exchange=" + ExchangeConfig.getExchangeName(exchange) + ", currencyPair=" + currencyPair + ", type=" + ((type == PRICE) ? "price" : "percent") + ", duration=" + duration + ", price=" + price + ", percent=" + percent
                + ", direction=" + ((direction == EITHER) ? "either" : ((direction == UP) ? "up" : "down")) + "]";
    }
}
