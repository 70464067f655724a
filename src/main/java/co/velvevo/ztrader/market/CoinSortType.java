/*
 * Integer codes for sort orders, numbered 0 to 8, where each NEGATE code sits one above the change
 * code it pairs with.
 */
package co.velvevo.ztrader.market;

public class CoinSortType {
    public static final int MARKET_CAP = 0;
    public static final int VOLUME = 1;
    public static final int CHANGE_1H = 2;
    public static final int CHANGE_1H_NEGATE = 3;
    public static final int CHANGE_24H = 4;
    public static final int CHANGE_24H_NEGATE = 5;
    public static final int CHANGE_7D = 6;
    public static final int CHANGE_7D_NEGATE = 7;
	public static final int SYMBOL = 8;
}
