package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartAnimationRunnable implements Runnable {
	
	MarketDataRefresher refresher;
	Animation animationB;
	
	StartAnimationRunnable(MarketDataRefresher refresher, Animation animationB) {
		this.refresher = refresher;
		this.animationB = animationB;
	}
	
	@Override
	public void run() {	
		MainActivity.tradeList.startAnimation(animationB);
	}
}
