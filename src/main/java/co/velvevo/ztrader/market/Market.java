/*
 * One process-wide, mutable, insertion-ordered map of string keys to Coin objects.
 */
package co.velvevo.ztrader.market;

import java.util.LinkedHashMap;
import java.util.Map;

public class Market {
    public static Map<String, Coin> coinMap = new LinkedHashMap<>();
}
