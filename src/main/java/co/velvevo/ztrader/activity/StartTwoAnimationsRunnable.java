package co.velvevo.ztrader.activity;

import android.view.animation.Animation;

class StartTwoAnimationsRunnable implements Runnable {

	MarketDataRefresher refresher;
	Animation animationA;
	
	StartTwoAnimationsRunnable(MarketDataRefresher refresher, Animation animationA) {
		this.refresher = refresher;
		this.animationA = animationA;
	}
	
	@Override
	public void run() {
		MainActivity.bidList.startAnimation(animationA);
		MainActivity.askList.startAnimation(animationA);
	}
}
