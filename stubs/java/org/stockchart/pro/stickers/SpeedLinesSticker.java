/*
 * Stand-in for the stockchart library's SpeedLinesSticker: keeps its appearances, draws nothing.
 */
package org.stockchart.pro.stickers;

import org.stockchart.stickers.AbstractSticker;

public class SpeedLinesSticker extends AbstractSticker {
}
