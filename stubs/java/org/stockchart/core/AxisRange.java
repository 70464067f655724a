/*
 * Stand-in for the stockchart library's axis range: keeps the values and switches it is given,
 * larger value first as the library takes them; draws nothing.
 */
package org.stockchart.core;

public class AxisRange {

    private boolean zoomable;
    private boolean movable;
    private boolean auto = true;
    private double maxValue = Double.NaN;
    private double minValue = Double.NaN;
    private double maxViewLength = Double.NaN;
    private double minViewLength = Double.NaN;
    private double autoMaxValue = Double.NaN;
    private double autoMinValue = Double.NaN;
    private double maxViewValue = Double.NaN;
    private double minViewValue = Double.NaN;

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    /** Off, the axis keeps the values of setMaxMinValues instead of fitting the data. */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setMaxMinValues(double max, double min) {
        maxValue = max;
        minValue = min;
    }

    /** NaN leaves that bound open. */
    public void setMaxMinViewLength(double max, double min) {
        maxViewLength = max;
        minViewLength = min;
    }

    /** Widens the automatic range so that it holds max and min. */
    public void expandAutoValues(double max, double min) {
        autoMaxValue = Double.isNaN(autoMaxValue) ? max : Math.max(autoMaxValue, max);
        autoMinValue = Double.isNaN(autoMinValue) ? min : Math.min(autoMinValue, min);
    }

    /** The part of the range in view. */
    public void setViewValues(double max, double min) {
        maxViewValue = max;
        minViewValue = min;
    }
}
