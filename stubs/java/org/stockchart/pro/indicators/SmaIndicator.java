/*
 * Stand-in for the stockchart library's SmaIndicator: keeps its series and settings, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class SmaIndicator extends AbstractIndicator {

    public SmaIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }
}
