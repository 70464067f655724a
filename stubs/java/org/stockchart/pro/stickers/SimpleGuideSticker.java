/*
 * Stand-in for the stockchart library's SimpleGuideSticker: keeps its appearances, draws nothing.
 */
package org.stockchart.pro.stickers;

import org.stockchart.stickers.AbstractSticker;

public class SimpleGuideSticker extends AbstractSticker {
}
