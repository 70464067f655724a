package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceListMRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher m;
	
	ReplaceListMRunnable(MarketDataRefresher m, ArrayList entries) {
		this.m = m;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.askEntries.clear();
		MainActivity.askEntries.addAll(entries);
		MainActivity.bidAdapter.notifyDataSetChanged();
	}
	
}
