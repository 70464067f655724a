/*
 * Stand-in for the stockchart library's StochasticIndicator: keeps its series and slowings,
 * computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class StochasticIndicator extends AbstractIndicator {

    private int slowK;
    private int slowD;

    public StochasticIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }

    public void setSlowK(int slowK) {
        this.slowK = slowK;
    }

    public void setSlowD(int slowD) {
        this.slowD = slowD;
    }
}
