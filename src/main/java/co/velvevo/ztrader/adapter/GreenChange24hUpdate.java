/*
 * Posted to the UI thread when the 24h change does not start with '-'. It colors the view green
 * and shows "+" and "%", so "3" becomes "+3%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class GreenChange24hUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	GreenChange24hUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change24hView.setTextColor(task.owner.resources.getColor(R.color.green_text));
		task.views.change24hView.setText("+" + task.coin.getChange24h() + "%");
	}
}
