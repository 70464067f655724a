/*
 * Posted to the UI thread when the 1h change does not start with '-'. It colors the view green and
 * shows "+" and "%", so "2.5" becomes "+2.5%".
 */
package co.velvevo.ztrader.adapter;

import co.velvevo.ztrader.R;

class GreenChange1hUpdate implements Runnable {
	
	final CoinInfoTask task;
	
	GreenChange1hUpdate(CoinInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.views.change1hView.setTextColor(task.owner.resources.getColor(R.color.green_text));
		task.views.change1hView.setText("+" + task.coin.getChange1h() + "%");
	}
}
