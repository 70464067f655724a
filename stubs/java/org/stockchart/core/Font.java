/*
 * Stand-in for the stockchart library's font: keeps its colour and size, draws nothing.
 */
package org.stockchart.core;

public class Font {

    private int color;
    private float sizeInDips;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setSizeInDips(float sizeInDips) {
        this.sizeInDips = sizeInDips;
    }

    public float getSizeInDips() {
        return sizeInDips;
    }
}
