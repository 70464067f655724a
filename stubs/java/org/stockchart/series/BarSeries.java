/*
 * Stand-in for the stockchart library's bar series: keeps its bars and appearance, draws nothing.
 */
package org.stockchart.series;

import org.stockchart.points.BarPoint;

public class BarSeries extends AbstractSeries<BarPoint> {

    /** Appends a bar from start to end at the next x value (its index). */
    public BarPoint addPoint(double start, double end) {
        BarPoint point = new BarPoint(start, end);
        getPoints().add(point);
        return point;
    }
}
