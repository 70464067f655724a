/*
 * Stand-in for the stockchart library's area plot: keeps its appearance, draws nothing.
 */
package org.stockchart.core;

public class Plot {

    private final Appearance appearance = new Appearance();

    public Appearance getAppearance() {
        return appearance;
    }
}
