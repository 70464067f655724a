package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceListRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher m;
	
	ReplaceListRunnable(MarketDataRefresher m, ArrayList entries) {
		this.m = m;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.tradeEntries.clear();
		MainActivity.tradeEntries.addAll(entries);
		MainActivity.tradeAdapter.notifyDataSetChanged();
	}
	
}
