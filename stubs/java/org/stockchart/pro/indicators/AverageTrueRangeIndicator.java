/*
 * Stand-in for the stockchart library's AverageTrueRangeIndicator: keeps its series and settings, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class AverageTrueRangeIndicator extends AbstractIndicator {

    public AverageTrueRangeIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }
}
