package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceListNRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher m;
	
	ReplaceListNRunnable(MarketDataRefresher m, ArrayList entries) {
		this.m = m;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.bidEntries.clear();
		MainActivity.bidEntries.addAll(entries);
		MainActivity.askAdapter.notifyDataSetChanged();
	}			
	
}
