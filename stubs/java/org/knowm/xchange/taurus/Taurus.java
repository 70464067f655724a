/*
 * Stand-in for XChange's Taurus API interface (module not served for XChange 4.1.0): only the
 * trade-history time span the app passes to getTrades.
 */
package org.knowm.xchange.taurus;

public interface Taurus {
    enum Time {
        hour
    }
}
