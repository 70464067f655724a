/*
 * Formats price-axis tick labels to six decimals through AppData, dropping a dangling point.
 */
package co.velvevo.ztrader.activity;

import java.math.BigDecimal;

import org.stockchart.core.Axis;

import co.velvevo.ztrader.util.AppData;

class PriceAxisLabelFormatter implements Axis.ILabelFormatProvider {

    final ChartActivity activity;

    PriceAxisLabelFormatter(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getAxisLabel(Axis axis, double tickValue) {
        String tickText = AppData.formatDecimal(new BigDecimal(String.valueOf(tickValue)), 6);

        // If the formatted text ends in '.', every '.' in the string is removed. This turns "12."
        // into "12".
        if (tickText.charAt(tickText.length() - 1) == '.') {
            tickText = tickText.replace(".", "");
        }

        return tickText;
    }
}
