/*
 * Display row for one limit order in an order book list. The constructor stores the order and its
 * formatting settings and immediately calls buildHtml, which turns price and amount into styled
 * Spanned text. Selected and flashing are UI flags that do not change the text. Two rows are equal
 * when limit price and tradable amount are equal, whatever the order type or flags.
 */
package co.velvevo.ztrader.items;

import android.text.Html;
import android.text.Spanned;

import java.math.MathContext;
import java.math.RoundingMode;

import org.knowm.xchange.dto.Order.OrderType;
import org.knowm.xchange.dto.trade.LimitOrder;

public class OrderRow {

    Spanned priceText;
    Spanned amountText;

    LimitOrder order;
    boolean colored;
    boolean bold;
    boolean selected;
    boolean flashing;
    /**
     * Only its digit count is used, as the number of decimal places for the price; precision 4
     * turns 123.456789 into 123.4567.
     */
    MathContext precision;
    /**
     * Decimal places kept for the amount.
     */
    int scale;

    public OrderRow(final LimitOrder order, final boolean colored, final boolean bold, final MathContext precision, final int scale) {
        this.order = order;
        this.colored = colored;
        this.bold = bold;
        this.precision = precision;
        selected = false;
        flashing = false;
        this.scale = scale;
        buildHtml();
    }

    public LimitOrder getOrder() {
        return order;
    }

    public Spanned getPriceText() {
        return priceText;
    }

    public Spanned getAmountText() {
        return amountText;
    }

    public boolean isFlashing() {
        return flashing;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isColored() {
        return colored;
    }

    public void setFlashing(final boolean flashing) {
        this.flashing = flashing;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object obj) {

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        final OrderRow other = (OrderRow) obj;

        // BigDecimal.equals also compares scale, so a price of 1.5 and one of 1.50 make the rows
        // unequal.
        return (order.getLimitPrice().equals(other.getOrder().getLimitPrice()) &&
                order.getTradableAmount().equals(other.getOrder().getTradableAmount()));
    }

    public void buildHtml() {
        // The amount is truncated toward negative infinity, then split just after the decimal
        // point so that only the fractional digits can be styled. Scale 4 and amount 1.23456 give
        // "1.2345", left "1." and right "2345". With scale 0 there is no point, p is -1, left is
        // empty and right holds the whole number.
        final String s = order.getTradableAmount().setScale(scale, RoundingMode.FLOOR).toPlainString();
        final int p = s.indexOf('.');
        final String left = s.substring(0, p + 1);
        final String right = s.substring(p + 1);

        // The colored style wins over bold: bold text, green for bids and red otherwise. Bold
        // alone drops the color, and the plain style greys only the fractional digits of the
        // amount.
        if (colored) {
            String color;
            // Any type other than BID, ASK included, gets the red tone.
            if (order.getType() == OrderType.BID) {
                color = "<font color=\"#56ba46\">";
            } else {
                color = "<font color=\"#cd5c5c\">";
            }
            priceText = Html.fromHtml(
                    "<b>" + color + order.getLimitPrice().setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString() + "</font></b>");
            amountText = Html.fromHtml("<b>" + color + left + right + "</font></b>");

        } else if (bold) {
            priceText = Html.fromHtml(
                    "<b>" + order.getLimitPrice().setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString() + "</b>");
            amountText = Html.fromHtml("<b>" + left + right + "</b>");
        } else {
            priceText = Html.fromHtml(order.getLimitPrice().setScale(precision.getPrecision(), RoundingMode.FLOOR).toPlainString());
            amountText = Html.fromHtml(left + "<font color=\"#7D7D7D\">" + right + "</font>");
        }
    }
}
