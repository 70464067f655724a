package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartAnimationRunnable implements Runnable {
	
	MarketDataRefresher m;
	Animation animationB;
	
	StartAnimationRunnable(MarketDataRefresher m, Animation animationB) {
		this.m = m;
		this.animationB = animationB;
	}
	
	@Override
	public void run() {	
		MainActivity.tradeList.startAnimation(animationB);
	}
}
