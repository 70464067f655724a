package co.velvevo.ztrader.activity;

class LoadingDoneRunnable implements Runnable {

	MarketDataRefresher m;
	
	LoadingDoneRunnable(MarketDataRefresher m) {
		this.m = m;
	}
	
	@Override
	public void run() {
		MainActivity.setLoading(false);
	}
	
}
