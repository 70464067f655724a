/*
 * Stand-in for the stockchart library's crosshair: keeps whether it follows the touch, draws nothing.
 */
package org.stockchart.core;

public class Crosshair {

    private boolean auto;

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }
}
