package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceAskEntriesRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher m;
	
	ReplaceAskEntriesRunnable(MarketDataRefresher m, ArrayList entries) {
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
