/*
 * Formats axis tick labels as plain decimals or, when satoshiScale is set, as whole numbers of
 * satoshi, cut to a short width.
 */
package co.velvevo.ztrader.activity;

import java.math.BigDecimal;

import org.stockchart.core.Axis;

class SatoshiAxisLabelFormatter implements Axis.ILabelFormatProvider {
    final ChartActivity activity;
    final boolean satoshiScale;

    SatoshiAxisLabelFormatter(ChartActivity activity, boolean satoshiScale) {
        this.activity = activity;
        this.satoshiScale = satoshiScale;
    }

    @Override
    public String getAxisLabel(Axis axis, double tickValue) {
        String tickText;

        if (satoshiScale) {
            // movePointRight(8) multiplies by 10^8 exactly, and toBigInteger drops any remaining
            // fraction. For example, 0.00012345 becomes "12345".
            tickText = new BigDecimal(String.valueOf(tickValue)).movePointRight(8)
                    .toBigInteger().toString();
        } else {
            // toPlainString avoids exponent notation, so 1.0E-4 shows as "0.00010" rather than in
            // E form.
            tickText = new BigDecimal(String.valueOf(tickValue)).toPlainString();
        }

        // Labels are cut, not rounded, to 7 characters: 0.000123456 shows as "0.00012". Digits before
        // the point are never cut: 123456789.5 shows as "123456789".
        int point = tickText.indexOf('.') < 0 ? tickText.length() : tickText.indexOf('.');
        if (tickText.length() > 7) {
            return tickText.substring(0, Math.max(7, point));
        } else {
            return tickText;
        }
    }
}
