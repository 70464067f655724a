/*
 * Posted to the UI thread when the 7d change starts with '-'. It colors the view red and appends
 * only "%", e.g. "-7.5%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class RedChange7dUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	RedChange7dUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change7dView.setTextColor(task.owner.resources.getColor(R.color.red_text));
		task.views.change7dView.setText(task.coin.getChange7d() + "%");
	}
}
