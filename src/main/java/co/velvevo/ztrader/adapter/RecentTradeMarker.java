/*
 * Declares an empty package-private class with no fields or methods.
 */
package co.velvevo.ztrader.adapter;

class RecentTradeMarker {}
