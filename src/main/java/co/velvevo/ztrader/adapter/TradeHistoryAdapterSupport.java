/*
 * Declares an empty package-private class without any members defined.
 */
package co.velvevo.ztrader.adapter;

class TradeHistoryAdapterSupport {
}
