/*
 * Replaces the shared trade entries with a new list and notifies the trade adapter; clearing and
 * refilling the same list object keeps the adapter bound to it.
 */
package co.velvevo.ztrader.activity;

import java.util.ArrayList;

class ReplaceListRunnable implements Runnable {

	ArrayList entries;
	MarketDataRefresher refresher;
	
	ReplaceListRunnable(MarketDataRefresher refresher, ArrayList entries) {
		this.refresher = refresher;
		this.entries = entries;
	}
	
	@Override
	public void run() {
		MainActivity.tradeEntries.clear();
		MainActivity.tradeEntries.addAll(entries);
		MainActivity.tradeAdapter.notifyDataSetChanged();
	}
	
}
