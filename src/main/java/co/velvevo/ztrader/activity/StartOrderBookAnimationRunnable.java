/*
 * Starts one Animation object on both the bid and ask list views of MainActivity; the refresher is
 * stored but not used by run.
 */
package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartOrderBookAnimationRunnable implements Runnable {

	MarketDataRefresher refresher;
	Animation animation;
	
	StartOrderBookAnimationRunnable(MarketDataRefresher refresher, Animation animation) {
		this.refresher = refresher;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		MainActivity.bidList.startAnimation(animation);
		MainActivity.askList.startAnimation(animation);
	}
}
