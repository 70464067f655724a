/*
 * Posted to the UI thread when the 7d change does not start with '-'. It colors the view green and
 * shows "+" and "%", so "10" becomes "+10%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class GreenChange7dUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	GreenChange7dUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change7dView.setTextColor(task.owner.resources.getColor(R.color.green_text));
		task.views.change7dView.setText("+" + task.coin.getChange7d() + "%");
	}
}
