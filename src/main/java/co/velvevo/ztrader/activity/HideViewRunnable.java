package co.velvevo.ztrader.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

	MarketDataRefresher m;
	
	HideViewRunnable(MarketDataRefresher m) {
		this.m = m;
	}
	
	@Override
	public void run() {
		MainActivity.tradesProgressLayout.setVisibility(View.INVISIBLE);
	}
	
}
