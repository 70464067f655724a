/*
 * Clears MainActivity's loading state through its static setLoading(false) when run.
 */
package co.velvevo.ztrader.activity;

class LoadingDoneRunnable implements Runnable {

	MarketDataRefresher refresher;
	
	LoadingDoneRunnable(MarketDataRefresher refresher) {
		this.refresher = refresher;
	}
	
	@Override
	public void run() {
		MainActivity.setLoading(false);
	}
	
}
