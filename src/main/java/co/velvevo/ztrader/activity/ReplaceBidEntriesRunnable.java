/*
 * Clears MainActivity.bidEntries and refills it from the given entries, keeping the same list
 * object, then calls notifyDataSetChanged on askAdapter.
 */
package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceBidEntriesRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher refresher;
	
	ReplaceBidEntriesRunnable(MarketDataRefresher refresher, ArrayList entries) {
		this.refresher = refresher;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.bidEntries.clear();
		MainActivity.bidEntries.addAll(entries);
		MainActivity.askAdapter.notifyDataSetChanged();
	}			
	
}
