/*
 * Stand-in for the stockchart library's bar point: keeps where the bar starts and ends.
 */
package org.stockchart.points;

public class BarPoint extends AbstractPoint {

    private final double start;
    private final double end;

    public BarPoint(double start, double end) {
        this.start = start;
        this.end = end;
    }
}
