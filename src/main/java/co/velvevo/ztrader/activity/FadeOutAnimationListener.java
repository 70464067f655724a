package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

	MarketDataRefresher m;
	Animation opposite;
	
	FadeOutAnimationListener(MarketDataRefresher m, Animation opposite ) {
		this.m = m;
		this.opposite = opposite;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		MainActivity.swapOutPrimary.setVisibility(View.INVISIBLE);
		MainActivity.swapOutSecondary.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		MainActivity.swapOutPrimary.startAnimation(opposite);
		MainActivity.swapOutSecondary.startAnimation(opposite);
		MainActivity.swapInPrimary.setVisibility(View.VISIBLE);
		MainActivity.swapInSecondary.setVisibility(View.VISIBLE);
	}
	
}
