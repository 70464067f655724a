package co.velvevo.ztrader.activity;

class StatusTextRunnable implements Runnable {

	MarketDataRefresher m;
	String type;
	
	StatusTextRunnable(MarketDataRefresher m, String type) {
		this.m = m;
		this.type = type;
	}
	
	@Override
	public void run() {
		MainActivity.rateButton.setText(type);
	}
	
}
