package co.velvevo.ztrader.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.knowm.xchange.currency.CurrencyPair;

class CurrencyPairLongMapToken extends TypeToken<HashMap<CurrencyPair,Long>> {

	MarketDataRefresher m;
	
	CurrencyPairLongMapToken(MarketDataRefresher m) {
		this.m = m;
	}
	
};
