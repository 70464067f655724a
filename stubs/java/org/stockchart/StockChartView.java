/*
 * Stand-in for the stockchart library's chart view: keeps the areas, global axis ranges and
 * settings it is given, draws nothing of them.
 */
package org.stockchart;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.stockchart.core.Area;
import org.stockchart.core.Axis;
import org.stockchart.core.AxisRange;
import org.stockchart.core.Crosshair;

public class StockChartView extends View {

    private final List<Area> areas = new ArrayList<Area>();
    private final Map<Axis.Side, AxisRange> globalAxisRanges = new EnumMap<Axis.Side, AxisRange>(Axis.Side.class);
    private final Crosshair crosshair = new Crosshair();
    private int clearColor;

    public StockChartView(Context context) {
        super(context);
    }

    public StockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops every area and global axis range. */
    public void reset() {
        areas.clear();
        globalAxisRanges.clear();
    }

    public Area addArea() {
        Area area = new Area();
        areas.add(area);
        return area;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public Crosshair getCrosshair() {
        return crosshair;
    }

    /** The range is shared by the given axis of every area. */
    public void enableGlobalAxisRange(Axis.Side side, AxisRange range) {
        globalAxisRanges.put(side, range);
    }

    public AxisRange getGlobalAxisRange(Axis.Side side) {
        return globalAxisRanges.get(side);
    }

    public void setClearColor(int color) {
        clearColor = color;
    }

    /** The library lays out its areas here; with nothing drawn there is nothing to lay out. */
    public void recalc() {
    }
}
