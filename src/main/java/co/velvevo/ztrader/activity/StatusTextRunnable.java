package co.velvevo.ztrader.activity;

class StatusTextRunnable implements Runnable {

	MarketDataRefresher refresher;
	String type;
	
	StatusTextRunnable(MarketDataRefresher refresher, String type) {
		this.refresher = refresher;
		this.type = type;
	}
	
	@Override
	public void run() {
		MainActivity.rateButton.setText(type);
	}
	
}
