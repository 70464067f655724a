/*
 * Stand-in for the stockchart library's FibonacciArcsSticker: keeps its appearances, draws nothing.
 */
package org.stockchart.pro.stickers;

import org.stockchart.stickers.AbstractSticker;

public class FibonacciArcsSticker extends AbstractSticker {
}
