/*
 * Stand-in for the stockchart library's series base: keeps its points, appearance and axis side,
 * draws nothing.
 */
package org.stockchart.series;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.core.Appearance;
import org.stockchart.core.Axis;
import org.stockchart.points.AbstractPoint;

public abstract class AbstractSeries<T extends AbstractPoint> {

    private final List<T> points = new ArrayList<T>();
    private final Appearance appearance = new Appearance();
    private Axis.Side yAxisSide = Axis.Side.RIGHT;

    public List<T> getPoints() {
        return points;
    }

    /**
     * A point's x value is its index in the series: the point nearest the value, or null past
     * either end.
     */
    public T getPointAtValue(double value) {
        long index = Math.round(value);
        return index >= 0 && index < points.size() ? points.get((int) index) : null;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public void setYAxisSide(Axis.Side side) {
        yAxisSide = side;
    }
}
