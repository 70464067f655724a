/*
 * Stand-in for the stockchart library's fast line series (an indicator's output): keeps its
 * appearance, draws nothing.
 */
package org.stockchart.series;

public class FastLinearSeries extends LinearSeries {
}
