/*
 * Stand-in for the stockchart library's appearance: keeps the colours, gradient and font it is
 * given, draws nothing.
 */
package org.stockchart.core;

public class Appearance {

    public enum Gradient {
        NONE, LINEAR
    }

    private final Font font = new Font();
    private int outlineColor;
    private int[] fillColors = new int[0];
    private Gradient gradient = Gradient.LINEAR;

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    public void setFillColors(int... colors) {
        fillColors = colors;
    }

    /** Outline and fill in one colour. */
    public void setAllColors(int color) {
        setOutlineColor(color);
        setFillColors(color);
    }

    public void setGradient(Gradient gradient) {
        this.gradient = gradient;
    }

    public Font getFont() {
        return font;
    }
}
