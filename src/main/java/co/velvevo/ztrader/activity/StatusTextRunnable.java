/*
 * Sets the rate button's text to the given string; it touches a view, so it belongs on the UI
 * thread.
 */
package co.velvevo.ztrader.activity;

class StatusTextRunnable implements Runnable {

	MarketDataRefresher refresher;
	String rate;
	
	StatusTextRunnable(MarketDataRefresher refresher, String rate) {
		this.refresher = refresher;
		this.rate = rate;
	}
	
	@Override
	public void run() {
		MainActivity.rateButton.setText(rate);
	}
	
}
