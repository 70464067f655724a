/*
 * A final class with no members, so it holds no state and no behavior.
 */
package co.velvevo.ztrader;

public final class Utilities {}
