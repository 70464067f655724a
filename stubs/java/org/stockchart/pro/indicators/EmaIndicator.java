/*
 * Stand-in for the stockchart library's EmaIndicator: keeps its series and settings, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class EmaIndicator extends AbstractIndicator {

    public EmaIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }
}
