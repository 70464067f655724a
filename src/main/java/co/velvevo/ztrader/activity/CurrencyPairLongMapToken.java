/*
 * Captures the full generic type HashMap of CurrencyPair to Long so Gson can rebuild such a map
 * from JSON despite type erasure.
 */
package co.velvevo.ztrader.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.knowm.xchange.currency.CurrencyPair;

class CurrencyPairLongMapToken extends TypeToken<HashMap<CurrencyPair,Long>> {

	MarketDataRefresher refresher;
	
	CurrencyPairLongMapToken(MarketDataRefresher refresher) {
		this.refresher = refresher;
	}
	
};
