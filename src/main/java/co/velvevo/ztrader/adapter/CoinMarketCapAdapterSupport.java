/*
 * Declares an empty package-private class with no members or behaviour.
 */
package co.velvevo.ztrader.adapter;

class CoinMarketCapAdapterSupport {
}
