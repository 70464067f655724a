/*
 * Stand-in for the stockchart library's series paint info, handed to StockSeries.drawPoint. The
 * stand-in paints nothing, so it makes none and it holds nothing.
 */
package org.stockchart.core;

public class SeriesPaintInfo extends PaintInfo {
}
