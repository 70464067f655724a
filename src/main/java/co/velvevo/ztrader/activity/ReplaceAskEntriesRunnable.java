/*
 * Clears MainActivity.askEntries and refills it from the given entries, keeping the same list
 * object, then calls notifyDataSetChanged on bidAdapter.
 */
package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceAskEntriesRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher refresher;
	
	ReplaceAskEntriesRunnable(MarketDataRefresher refresher, ArrayList entries) {
		this.refresher = refresher;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.askEntries.clear();
		MainActivity.askEntries.addAll(entries);
		MainActivity.bidAdapter.notifyDataSetChanged();
	}
	
}
