/*
 * Stand-in for the stockchart library's indicator base: keeps the source series, the value index,
 * the destination series and the period count; computes nothing into them.
 */
package org.stockchart.pro.indicators;

import org.stockchart.series.AbstractSeries;

public abstract class AbstractIndicator {

    private final AbstractSeries<?> source;
    private final int valueIndex;
    private final AbstractSeries<?>[] destinations;
    private int periodsCount;

    protected AbstractIndicator(AbstractSeries<?> source, int valueIndex, AbstractSeries<?>... destinations) {
        this.source = source;
        this.valueIndex = valueIndex;
        this.destinations = destinations;
    }

    public AbstractSeries<?> getSource() {
        return source;
    }

    public AbstractSeries<?>[] getDestinations() {
        return destinations;
    }

    public void setPeriodsCount(int periodsCount) {
        this.periodsCount = periodsCount;
    }
}
