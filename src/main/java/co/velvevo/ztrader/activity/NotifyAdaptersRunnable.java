/*
 * Tells the bid and ask adapters their backing data changed, so both lists redraw from it.
 */
package co.velvevo.ztrader.activity;

class NotifyAdaptersRunnable implements Runnable {

	MarketDataRefresher refresher;
	
	NotifyAdaptersRunnable(MarketDataRefresher refresher) {
		this.refresher = refresher;
	}
	
	@Override
	public void run() {
		MainActivity.bidAdapter.notifyDataSetChanged();
		MainActivity.askAdapter.notifyDataSetChanged();
	}
}
