/*
 * Stand-in for the stockchart library's paint info, handed to painting code. The stand-in paints
 * nothing, so it makes none and it holds nothing.
 */
package org.stockchart.core;

public class PaintInfo {
}
