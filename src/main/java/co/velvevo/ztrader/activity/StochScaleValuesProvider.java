/*
 * Gives the indicator axis fixed ticks at 20, 50 and 80; maxTicks and the paint info are ignored.
 */
package co.velvevo.ztrader.activity;

import org.stockchart.core.Axis;
import org.stockchart.core.PaintInfo;

class StochScaleValuesProvider implements Axis.IScaleValuesProvider {
    final ChartActivity activity;

    StochScaleValuesProvider(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Double[] getScaleValues(PaintInfo paintInfo, int maxTicks) {
        return new Double[]{20.0, 50.0, 80.0};
    }
}
