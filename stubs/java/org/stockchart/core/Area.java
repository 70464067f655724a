/*
 * Stand-in for the stockchart library's chart area: keeps its series, axes, stickers and settings,
 * draws nothing of them.
 */
package org.stockchart.core;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.series.AbstractSeries;
import org.stockchart.stickers.AbstractSticker;

/**
 * Each side's axis is built once, at its ordinal's index; the height, auto-height and
 * vertical-grid settings only sit in fields, whereas the library lays out and draws the area with
 * them.
 */
public class Area {

    private final List<AbstractSeries<?>> series = new ArrayList<AbstractSeries<?>>();
    private final List<AbstractSticker> stickers = new ArrayList<AbstractSticker>();
    private final Axis[] axes = new Axis[Axis.Side.values().length];
    private final Plot plot = new Plot();
    private final Appearance appearance = new Appearance();
    private String title;
    private boolean autoHeight = true;
    private float heightInPercents;
    private boolean horizontalGridVisible = true;
    private boolean verticalGridVisible = true;

    public Area() {
        for (Axis.Side side : Axis.Side.values()) {
            axes[side.ordinal()] = new Axis(side);
        }
    }

    public List<AbstractSeries<?>> getSeries() {
        return series;
    }

    public List<AbstractSticker> getStickers() {
        return stickers;
    }

    public Plot getPlot() {
        return plot;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public Axis getAxis(Axis.Side side) {
        return axes[side.ordinal()];
    }

    public Axis getLeftAxis() {
        return getAxis(Axis.Side.LEFT);
    }

    public Axis getTopAxis() {
        return getAxis(Axis.Side.TOP);
    }

    public Axis getRightAxis() {
        return getAxis(Axis.Side.RIGHT);
    }

    public Axis getBottomAxis() {
        return getAxis(Axis.Side.BOTTOM);
    }

    public void setAxesVisible(boolean left, boolean top, boolean right, boolean bottom) {
        getLeftAxis().setVisible(left);
        getTopAxis().setVisible(top);
        getRightAxis().setVisible(right);
        getBottomAxis().setVisible(bottom);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    /** A fraction of the chart's height: 0.25f is a quarter. */
    public void setHeightInPercents(float heightInPercents) {
        this.heightInPercents = heightInPercents;
    }

    public void setHorizontalGridVisible(boolean visible) {
        horizontalGridVisible = visible;
    }

    public boolean isHorizontalGridVisible() {
        return horizontalGridVisible;
    }

    public void setVerticalGridVisible(boolean visible) {
        verticalGridVisible = visible;
    }
}
