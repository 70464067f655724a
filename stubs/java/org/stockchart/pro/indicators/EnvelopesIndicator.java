/*
 * Stand-in for the stockchart library's EnvelopesIndicator: keeps its series and settings, computes nothing.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public class EnvelopesIndicator extends AbstractIndicator {

    public EnvelopesIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        super(source, valueIndex, destinations);
    }
}
