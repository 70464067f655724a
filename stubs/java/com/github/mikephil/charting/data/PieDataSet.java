/*
 * Stand-in for MPAndroidChart's (1.x) pie data set: keeps its entries, label, colours and slice
 * space.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> yVals;
    private final String label;
    private int[] colors = new int[0];
    private float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** Slice i takes colors[i % colors.length]. */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }
}
