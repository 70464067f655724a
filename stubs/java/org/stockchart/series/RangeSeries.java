/*
 * Stand-in for the stockchart library's range (band) series (an indicator's output): keeps its
 * appearance, draws nothing.
 */
package org.stockchart.series;

import org.stockchart.points.AbstractPoint;

public class RangeSeries extends AbstractSeries<AbstractPoint> {
}
