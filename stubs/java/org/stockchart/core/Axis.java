/*
 * Stand-in for the stockchart library's axis: keeps its side, range, label and scale providers and
 * settings, draws nothing.
 */
package org.stockchart.core;

/**
 * Stores every setting it is given; the line count, max-min and logarithmic settings only sit in
 * fields, whereas the library applies them when it draws the axis.
 */
public class Axis {

    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Gives the text shown for an axis value. */
    public interface ILabelFormatProvider {
        String getAxisLabel(Axis axis, double value);
    }

    /** Gives the values the axis marks, in place of evenly spaced ones. */
    public interface IScaleValuesProvider {
        Double[] getScaleValues(PaintInfo paintInfo, int maxValuesCount);
    }

    private final Side side;
    private final Appearance appearance = new Appearance();
    private final AxisRange axisRange = new AxisRange();
    private ILabelFormatProvider labelFormatProvider;
    private IScaleValuesProvider scaleValuesProvider;
    private float sizeInDips;
    private int linesCount;
    private boolean visible = true;
    private boolean drawMaxMin = true;
    private boolean logarithmic;

    public Axis(Side side) {
        this.side = side;
    }

    public Side getSide() {
        return side;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public AxisRange getAxisRange() {
        return axisRange;
    }

    public void setLabelFormatProvider(ILabelFormatProvider provider) {
        labelFormatProvider = provider;
    }

    public ILabelFormatProvider getLabelFormatProvider() {
        return labelFormatProvider;
    }

    public void setScaleValuesProvider(IScaleValuesProvider provider) {
        scaleValuesProvider = provider;
    }

    public IScaleValuesProvider getScaleValuesProvider() {
        return scaleValuesProvider;
    }

    public void setSizeInDips(float sizeInDips) {
        this.sizeInDips = sizeInDips;
    }

    public float getSizeInDips() {
        return sizeInDips;
    }

    public void setLinesCount(int linesCount) {
        this.linesCount = linesCount;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDrawMaxMin(boolean drawMaxMin) {
        this.drawMaxMin = drawMaxMin;
    }

    public void setLogarithmic(boolean logarithmic) {
        this.logarithmic = logarithmic;
    }
}
