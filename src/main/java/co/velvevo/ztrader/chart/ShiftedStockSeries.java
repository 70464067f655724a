/*
 * A stockchart StockSeries whose points are all drawn at an offset, while the point data and the
 * rest of the series drawing stay as in the parent.
 */
package co.velvevo.ztrader.chart;

import android.graphics.Canvas;

import org.stockchart.core.SeriesPaintInfo;
import org.stockchart.points.StockPoint;
import org.stockchart.series.StockSeries;

public class ShiftedStockSeries extends StockSeries {

    // Draws each point shifted 3 pixels right and 3 pixels up
    @Override
    protected void drawPoint(final Canvas canvas, final SeriesPaintInfo paintInfo, final int xa, final int ya, final StockPoint pt) {
        // Screen y grows downward, so subtracting moves the point up.
        super.drawPoint(canvas, paintInfo, xa + 3, ya - 3, pt);
    }
}
