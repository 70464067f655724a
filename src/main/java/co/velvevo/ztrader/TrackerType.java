/*
 * Keys for MyApp's tracker map, each getting its own Tracker on first request.
 */
package co.velvevo.ztrader;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    E_COMMERCE_TRACKER
}
