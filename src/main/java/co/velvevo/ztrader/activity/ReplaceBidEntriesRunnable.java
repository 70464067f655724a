package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceBidEntriesRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher m;
	
	ReplaceBidEntriesRunnable(MarketDataRefresher m, ArrayList entries) {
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
