/*
 * Stand-in for the stockchart library's line series (an indicator's output): keeps its
 * appearance, draws nothing.
 */
package org.stockchart.series;

import org.stockchart.points.AbstractPoint;

public class LinearSeries extends AbstractSeries<AbstractPoint> {
}
