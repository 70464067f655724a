/*
 * Stand-in for the stockchart library's BollingerBandsIndicator: keeps its series and settings, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class BollingerBandsIndicator extends AbstractIndicator {

    public BollingerBandsIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }
}
