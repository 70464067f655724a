package co.velvevo.ztrader.activity;

class RefreshRunnable2 implements Runnable {

	MarketDataRefresher m;
	
	RefreshRunnable2(MarketDataRefresher m) {
		this.m = m;
	}
	
	@Override
	public void run() {
		MainActivity.setLoading(false);
	}
	
}
