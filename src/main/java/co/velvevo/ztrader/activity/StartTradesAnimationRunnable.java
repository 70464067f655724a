/*
 * Starts the given animation on MainActivity's trade list view; the refresher reference is kept
 * but not used by run.
 */
package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartTradesAnimationRunnable implements Runnable {
	
	MarketDataRefresher refresher;
	Animation animation;
	
	StartTradesAnimationRunnable(MarketDataRefresher refresher, Animation animation) {
		this.refresher = refresher;
		this.animation = animation;
	}
	
	@Override
	public void run() {	
		MainActivity.tradeList.startAnimation(animation);
	}
}
