/*
 * Stand-in for the stockchart library's candlestick series: keeps its candles and the rise, fall
 * and neutral appearances, draws nothing.
 */
package org.stockchart.series;

import android.graphics.Canvas;

import org.stockchart.core.Appearance;
import org.stockchart.core.SeriesPaintInfo;
import org.stockchart.points.StockPoint;

public class StockSeries extends AbstractSeries<StockPoint> {

    private final Appearance riseAppearance = new Appearance();
    private final Appearance fallAppearance = new Appearance();
    private final Appearance neutralAppearance = new Appearance();

    /** Appends a candle at the next x value (its index). */
    public StockPoint addPoint(double open, double high, double low, double close) {
        StockPoint point = new StockPoint(open, high, low, close);
        getPoints().add(point);
        return point;
    }

    public Appearance getRiseAppearance() {
        return riseAppearance;
    }

    public Appearance getFallAppearance() {
        return fallAppearance;
    }

    public Appearance getNeutralAppearance() {
        return neutralAppearance;
    }

    /** Draws one candle at pixel (x, y) in the library; the stand-in draws nothing. */
    protected void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, int x, int y, StockPoint point) {
    }
}
