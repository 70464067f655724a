/*
 * Gson-serializable pair of lookup tables between integer ids and currency pairs, one for each
 * direction. The constructor stores both maps as given, and the getters return those same map
 * objects.
 */
package co.velvevo.ztrader.keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.knowm.xchange.currency.CurrencyPair;

public class CryptsyMaps {

	@SerializedName("intToPair")
	Map<Integer, CurrencyPair> intToPair;
	@SerializedName("pairToInt")
	Map<CurrencyPair, Integer> pairToInt;

	public CryptsyMaps(Map<Integer, CurrencyPair> intToPair, Map<CurrencyPair, Integer> pairToInt) {
		this.intToPair = intToPair;
		this.pairToInt = pairToInt;
	}

	public Map<Integer, CurrencyPair> getIntToPair() {
		return intToPair;
	}

	public Map<CurrencyPair, Integer> getPairToInt() {
		return pairToInt;
	}
}
