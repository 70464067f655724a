/*
 * Declares an empty package-private class with nothing inside it.
 */
package co.velvevo.ztrader.adapter;

class InstrumentAdapterSupport {
}
