/*
 * Stand-in for the stockchart library's FibonacciFansSticker: keeps its appearances, draws nothing.
 */
package org.stockchart.pro.stickers;

import org.stockchart.stickers.AbstractSticker;

public class FibonacciFansSticker extends AbstractSticker {
}
