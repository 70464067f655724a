package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartTradesAnimationRunnable implements Runnable {
	
	MarketDataRefresher refresher;
	Animation animationB;
	
	StartTradesAnimationRunnable(MarketDataRefresher refresher, Animation animationB) {
		this.refresher = refresher;
		this.animationB = animationB;
	}
	
	@Override
	public void run() {	
		MainActivity.tradeList.startAnimation(animationB);
	}
}
