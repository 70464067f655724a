/*
 * Turns a bottom-axis value into a date label. It looks up the fragment's current candle at that
 * value and formats the Date that renderChart stored as that candle's ID.
 */
package co.velvevo.ztrader.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.stockchart.core.Axis;

class AxisDateLabelFormatter implements Axis.ILabelFormatProvider {
    final SimpleDateFormat dateFormat;
    final ChartFragment fragment;

    AxisDateLabelFormatter(ChartFragment fragment, SimpleDateFormat format) {
        this.fragment = fragment;
        this.dateFormat = format;
    }

    @Override
    public String getAxisLabel(Axis axis, double d) {
        final Date date = (Date) this.fragment.candleSeries.getPointAtValue(d).getID();
        return dateFormat.format(date);
    }
}
