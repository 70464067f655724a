/*
 * Stand-in for the stockchart library's candle point: keeps open, high, low and close.
 */
package org.stockchart.points;

public class StockPoint extends AbstractPoint {

    private final double open;
    private final double high;
    private final double low;
    private final double close;

    public StockPoint(double open, double high, double low, double close) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }
}
