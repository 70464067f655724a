package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartTwoAnimationsRunnable implements Runnable {

	MarketDataRefresher m;
	Animation animationA;
	
	StartTwoAnimationsRunnable(MarketDataRefresher m, Animation animationA) {
		this.m = m;
		this.animationA = animationA;
	}
	
	@Override
	public void run() {
		MainActivity.bidList.startAnimation(animationA);
		MainActivity.askList.startAnimation(animationA);
	}
}
