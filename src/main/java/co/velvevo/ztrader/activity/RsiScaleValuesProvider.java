/*
 * Gives the indicator axis fixed ticks at 30, 50 and 70; maxTicks and the paint info are ignored.
 */
package co.velvevo.ztrader.activity;

import org.stockchart.core.Axis;
import org.stockchart.core.PaintInfo;

class RsiScaleValuesProvider implements Axis.IScaleValuesProvider {

    final ChartActivity activity;

    RsiScaleValuesProvider(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Double[] getScaleValues(PaintInfo paintInfo, int maxTicks) {
        return new Double[]{30.0, 50.0, 70.0};
    }
}
