/*
 * Posted to the UI thread when the 24h change starts with '-'. It colors the view red and appends
 * only "%", e.g. "-4%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class RedChange24hUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	RedChange24hUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change24hView.setTextColor(task.owner.resources.getColor(R.color.red_text));
		task.views.change24hView.setText(task.coin.getChange24h() + "%");
	}
}
