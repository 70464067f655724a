/*
 * Writes the given rate string onto the rate button, the same action StatusTextRunnable performs.
 */
package co.velvevo.ztrader.activity;

class StatusTextUpdateRunnable implements Runnable {

	String rate;
	MarketDataRefresher refresher;
	
	StatusTextUpdateRunnable(MarketDataRefresher refresher, String rate) {
		this.refresher = refresher;
		this.rate = rate;
	}
	
	@Override
	public void run() {
		MainActivity.rateButton.setText(rate);
	}
	
}
