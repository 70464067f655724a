/*
 * Stand-in for the stockchart library's sample data generator: a random walk of one-minute
 * candles from a price of 100.
 */
package org.stockchart.utils;

import java.util.Date;
import java.util.Random;

public class StockDataGenerator {

    /** One candle: time, open, high, low, close, volume. */
    public static class Point {
        public Date dt;
        public double o;
        public double h;
        public double l;
        public double c;
        public double v;
    }

    private final Random random = new Random();
    private long time = System.currentTimeMillis();
    private double price = 100.0;

    /** Opens at the previous close, one minute after the previous candle. */
    public Point getNextPoint() {
        Point point = new Point();
        point.dt = new Date(time);
        point.o = price;
        point.c = Math.max(0.01, price + (random.nextDouble() - 0.5) * 2.0);
        point.h = Math.max(point.o, point.c) + random.nextDouble();
        point.l = Math.max(0.0, Math.min(point.o, point.c) - random.nextDouble());
        point.v = random.nextDouble() * 1000.0;
        price = point.c;
        time += 60000L;
        return point;
    }
}
