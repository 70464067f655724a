/*
 * Stand-in for MPAndroidChart's (1.x) legend: keeps its position, spacing and text settings,
 * draws nothing.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class Legend {

    /**
     * Only two positions exist here; MPAndroidChart's legend offers more, such as
     * BELOW_CHART_RIGHT.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xEntrySpace;
    private float yEntrySpace;
    private Typeface typeface;
    private float textSize;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
