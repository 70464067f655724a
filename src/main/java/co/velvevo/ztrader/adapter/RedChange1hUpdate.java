/*
 * Posted to the UI thread when the 1h change starts with '-'. It colors the view red and appends
 * only "%", e.g. "-1.2%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class RedChange1hUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	RedChange1hUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change1hView.setTextColor(task.owner.resources.getColor(R.color.red_text));
		task.views.change1hView.setText(task.coin.getChange1h() + "%");
	}
}
