package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartOrderBookAnimationRunnable implements Runnable {

	MarketDataRefresher refresher;
	Animation animationA;
	
	StartOrderBookAnimationRunnable(MarketDataRefresher refresher, Animation animationA) {
		this.refresher = refresher;
		this.animationA = animationA;
	}
	
	@Override
	public void run() {
		MainActivity.bidList.startAnimation(animationA);
		MainActivity.askList.startAnimation(animationA);
	}
}
