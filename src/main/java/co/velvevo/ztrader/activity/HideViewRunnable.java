/*
 * Runnable that makes the trades progress layout invisible while it still keeps its space in the
 * layout.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

	MarketDataRefresher refresher;
	
	HideViewRunnable(MarketDataRefresher refresher) {
		this.refresher = refresher;
	}
	
	@Override
	public void run() {
		MainActivity.tradesProgressLayout.setVisibility(View.INVISIBLE);
	}
	
}
