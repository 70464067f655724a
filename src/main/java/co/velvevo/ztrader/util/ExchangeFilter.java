package co.velvevo.ztrader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the configured exchange ids into a list, so pair lists can be checked with contains.
 */
public class ExchangeFilter {

	public static List<Integer> filterExchanges(int[] exchangeIds) {
		List<Integer> exchanges = new ArrayList<Integer>(exchangeIds.length);
		for (int id : exchangeIds) {
			exchanges.add(id);
		}
		return exchanges;
	}
}
