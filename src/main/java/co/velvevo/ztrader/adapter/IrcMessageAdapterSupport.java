/*
 * Declares an empty package-private class holding no code at all.
 */
package co.velvevo.ztrader.adapter;

class IrcMessageAdapterSupport {
}
