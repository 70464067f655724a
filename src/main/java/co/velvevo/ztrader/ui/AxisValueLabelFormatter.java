package co.velvevo.ztrader.ui;

import java.math.BigDecimal;

import org.stockchart.core.Axis;

/**
 * Formats price axis labels, capped at 7 characters or the integer digits, if more.
 */
class AxisValueLabelFormatter implements Axis.ILabelFormatProvider {
    final boolean scaleUp;
    final ChartFragment fragment;

    AxisValueLabelFormatter(ChartFragment fragment, boolean scaleUp) {
        this.fragment = fragment;
        this.scaleUp = scaleUp;
    }

    @Override
    public String getAxisLabel(Axis axis, double d) {
        String val = null;
        if (this.scaleUp) {
            // Scales to units of 1e-8 and drops the fraction. Example: 0.00012345 becomes "12345".
            val = new BigDecimal(String.valueOf(d))
                    .movePointRight(8).toBigInteger().toString();
        } else {
            // toPlainString avoids exponent notation, which String.valueOf can produce for small
            // or large doubles.
            val = new BigDecimal(String.valueOf(d)).toPlainString();
        }
        // Cuts the label rather than rounding it, but never into the integer digits. Example:
        // "1234.56789" is shown as "1234.56", "12345678.9" as "12345678".
        int cut = Math.max(7, val.indexOf('.') < 0 ? val.length() : val.indexOf('.'));
        return val.length() > cut ? val.substring(0, cut) : val;
    }
}
