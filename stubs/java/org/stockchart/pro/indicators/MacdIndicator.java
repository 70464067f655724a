/*
 * Stand-in for the stockchart library's MacdIndicator: keeps its series and periods, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

/**
 * Stores the three periods only; the library computes MACD from them.
 */
public class MacdIndicator extends AbstractIndicator {

    private int shortMacdPeriod;
    private int longMacdPeriod;
    private int signalPeriod;

    public MacdIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }

    public void setShortMacdPeriod(int period) {
        shortMacdPeriod = period;
    }

    public void setLongMacdPeriod(int period) {
        longMacdPeriod = period;
    }

    public void setSignalPeriod(int period) {
        signalPeriod = period;
    }
}
