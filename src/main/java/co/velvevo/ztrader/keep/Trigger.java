/*
 * Describes an order action tied to an Alert: a buy or sell side, whether value is a percent or an
 * amount, a price, a cancel flag and the alert itself, all with Gson names. Construction, directly
 * or through Builder, stamps the creation time in milliseconds. That timestamp alone decides
 * equality.
 */
package co.velvevo.ztrader.keep;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Trigger {

    /**
     * SELL is 0, so a trigger whose side was never set is a sell; toString also shows any side
     * other than BUY as sell.
     */
    public static final int SELL = 0;
    public static final int BUY = 1;
    /**
     * PERCENT shares the value 0 with SELL; the two constant pairs belong to different fields.
     */
    public static final int PERCENT = 0;
    public static final int AMOUNT = 1;

    @SerializedName("side")
    private int side;
    @SerializedName("type")
    private int type;
    @SerializedName("value")
    private BigDecimal value;
    @SerializedName("price")
    private BigDecimal price;
    @SerializedName("cancel")
    private boolean cancel;
    @SerializedName("alert")
    private Alert alert;
    @SerializedName("timestamp")
    private long timestamp;

    public Trigger(int side, int type, BigDecimal value, BigDecimal price, boolean cancel, Alert alert) {
        this.side = side;
        this.type = type;
        this.value = value;
        this.price = price;
        this.cancel = cancel;
        this.alert = alert;
        // Two triggers built within the same millisecond get the same timestamp and therefore
        // compare equal.
        this.timestamp = System.currentTimeMillis();
    }

    public int getSide() {
        return side;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public boolean getCancel() {
        return cancel;
    }

    public Alert getAlert() {
        return alert;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "Trigger [side=" + ((side == BUY) ? "buy" : "sell") + ", type=" + ((type == AMOUNT) ? "amount" : "percent") + ", value=" + value + ", price=" + price + ", cancel=" + cancel + ", ---- alert=" + alert + "]";
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-Trigger argument throws inside the try; its stack trace is printed and
        // false is returned.
        boolean equal = false;
        try {
            if (this.timestamp == ((Trigger) o).getTimestamp()) equal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return equal;
    }

    /**
     * Unset builder fields keep Java defaults: side SELL, type PERCENT, null value, price and
     * alert, and cancel false.
     */
    public static class Builder {
        private int side, type;
        private BigDecimal value, price;
        private Alert alert;
        private boolean cancel;


        public Builder setSide(int side) {
            this.side = side;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setValue(BigDecimal value) {
            this.value = value;
            return this;
        }

        public Builder setPrice(BigDecimal price) {
            this.price = price;
            return this;
        }

        public Builder setAlert(Alert alert) {
            this.alert = alert;
            return this;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Trigger build() {
            // The timestamp is taken here at build time, not when the Builder was created.
            return new Trigger(side, type, value, price, cancel, alert);
        }


    }
}
