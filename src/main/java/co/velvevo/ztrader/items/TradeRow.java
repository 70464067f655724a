/*
 * Display row for one executed trade. The constructor starts the total at zero and adds the
 * trade's own amount through addAmount, so later amounts can be merged into the same row, with the
 * amount text rebuilt each time. setPrice colors the price by the trade's type, while setBid
 * overrides that color with an explicit buy or sell flag. Equality goes by the wrapped Trade
 * alone, so merged amounts, price changes and flags do not count.
 */
package co.velvevo.ztrader.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;

import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.marketdata.Trade;

@SuppressLint("SimpleDateFormat")
public class TradeRow {

    Spanned priceText;
    Spanned amountText;

    Trade trade;
    /**
     * Sum of every amount passed to addAmount, starting with the trade's own.
     */
    BigDecimal totalAmount;
    BigDecimal price;
    MathContext precision;
    boolean selected;
    String time;
    /**
     * Changed only by setBid; setPrice leaves it alone even when it picks the color from the trade
     * type.
     */
    boolean bid = false;

    public TradeRow(final Trade trade, final MathContext precision, final Context context) {
        this.trade = trade;
        totalAmount = new BigDecimal("0");
        this.price = trade.getPrice();
        this.precision = precision;
        selected = false;
        addAmount(trade.getTradableAmount());
        setPrice(trade.getPrice());

        // The pattern follows the device's 24-hour setting, and hh gives hours 01 to 12; a trade
        // without a timestamp shows "N/A".
        if (trade.getTimestamp() != null) {
            if (DateFormat.is24HourFormat(context)) {
                time = new SimpleDateFormat("HH:mm:ss").format(trade.getTimestamp());
            } else {
                time = new SimpleDateFormat("hh:mm:ss").format(trade.getTimestamp());
            }
        } else {
            time = "N/A";
        }
    }

    /**
     * Each call rebuilds the text from the running total, always with four decimals and the
     * fractional digits grey. Adding 0.25 to 0.5 gives 0.75, shown as "0." followed by a grey
     * "7500"; scale 4 guarantees a point, so the split is always valid.
     */
    public void addAmount(final BigDecimal amount) {
        totalAmount = totalAmount.add(amount);

        final String s = totalAmount.setScale(4, RoundingMode.FLOOR).toPlainString();
        final int p = s.indexOf('.');
        final String left = s.substring(0, p + 1);
        final String right = s.substring(p + 1);
        amountText = Html.fromHtml(left + "<font color=\"#7D7D7D\">" + right + "</font>");
    }

    @Override
    public boolean equals(final Object obj) {

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        final TradeRow other = (TradeRow) obj;

        return (trade.equals(other.getTrade()));
    }

    public Spanned getPriceText() {
        return priceText;
    }

    public Spanned getAmountText() {
        return amountText;
    }

    public String getTime() {
        return time;
    }

    public Trade getTrade() {
        return trade;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBid() {
        return bid;
    }

    /**
     * ASK is red, BID green, and any other type plain; the price is truncated to
     * precision.getPrecision() decimal places.
     */
    public void setPrice(final BigDecimal price) {
        this.price = price;

        if (trade.getType() == OrderType.ASK) {
            priceText = Html.fromHtml("<font color=\"#cd5c5c\">" + price.setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString()
                    + "</font>");
        } else if (trade.getType() == OrderType.BID) {
            priceText = Html.fromHtml("<font color=\"#56ba46\">" + price.setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString()
                    + "</font>");
        } else {
            priceText = Html.fromHtml(price.setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString());
        }
    }

    /**
     * Sets the color from the flag whatever the trade type, using the last stored price.
     */
    public void setBid(final boolean bid) {
        this.bid = bid;

        if (bid) {
            priceText = Html.fromHtml("<font color=\"#56ba46\">" + price.setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString()
                    + "</font>");
        } else {
            priceText = Html.fromHtml("<font color=\"#cd5c5c\">" + price.setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString()
                    + "</font>");
        }
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public BigDecimal getPrice() {
        return price;
    }

}
