package co.velvevo.ztrader.activity;

class NotifyAdaptersRunnable implements Runnable {

	MarketDataRefresher m;
	
	NotifyAdaptersRunnable(MarketDataRefresher m) {
		this.m = m;
	}
	
	@Override
	public void run() {
		MainActivity.bidAdapter.notifyDataSetChanged();
		MainActivity.askAdapter.notifyDataSetChanged();
	}
}
