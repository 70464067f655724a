package co.velvevo.ztrader.activity;

class StatusTextUpdateRunnable implements Runnable {

	String rate;
	MarketDataRefresher m;
	
	StatusTextUpdateRunnable(MarketDataRefresher m, String rate) {
		this.m = m;
		this.rate = rate;
	}
	
	@Override
	public void run() {
		MainActivity.rateButton.setText(rate);
	}
	
}
