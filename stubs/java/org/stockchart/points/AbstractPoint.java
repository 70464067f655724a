/*
 * Stand-in for the stockchart library's point base: keeps the ID the caller tags a point with.
 */
package org.stockchart.points;

public abstract class AbstractPoint {

    private Object id;

    public void setID(Object id) {
        this.id = id;
    }

    public Object getID() {
        return id;
    }
}
