/*
 * Stand-in for the stockchart library's Pro chart view: adds indicators and stickers to the plain
 * view, keeps them, computes and draws nothing of them.
 */
package org.stockchart.pro;

import android.content.Context;
import android.util.AttributeSet;

import org.stockchart.StockChartView;
import org.stockchart.core.Area;
import org.stockchart.pro.indicators.IndicatorManager;
import org.stockchart.stickers.AbstractSticker;

public class StockChartViewPro extends StockChartView {

    private final IndicatorManager indicatorManager = new IndicatorManager();

    public StockChartViewPro(Context context) {
        super(context);
    }

    public StockChartViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Also drops the indicators, which belong to the dropped areas' series. */
    @Override
    public void reset() {
        super.reset();
        indicatorManager.getIndicators().clear();
    }

    public IndicatorManager getIndicatorManager() {
        return indicatorManager;
    }

    /** The library fills the indicators' series here; the stand-in computes none. */
    public void recalcIndicators() {
    }

    /** The user would place the sticker on the area's plot; here the area only keeps it. */
    public void letTheUserGlueSticker(Area area, AbstractSticker sticker) {
        area.getStickers().add(sticker);
    }
}
