/*
 * Stand-in for the stockchart library's indicator manager: keeps the indicators added to the chart.
 */
package org.stockchart.pro.indicators;

import java.util.ArrayList;
import java.util.List;

public class IndicatorManager {

    private final List<AbstractIndicator> indicators = new ArrayList<AbstractIndicator>();

    public void addIndicator(AbstractIndicator indicator) {
        indicators.add(indicator);
    }

    public List<AbstractIndicator> getIndicators() {
        return indicators;
    }
}
