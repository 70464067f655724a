/*
 * Stand-in for the stockchart library's FibonacciRetracementSticker: keeps its appearances, draws nothing.
 */
package org.stockchart.pro.stickers;

import org.stockchart.stickers.AbstractSticker;

public class FibonacciRetracementSticker extends AbstractSticker {
}
