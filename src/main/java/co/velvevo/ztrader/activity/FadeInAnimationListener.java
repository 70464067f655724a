/*
 * Swaps the trades progress indicator for the trade list: when the watched animation starts it
 * runs the opposite animation on the progress layout and shows the list, and when it ends it hides
 * the progress layout.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

	MarketDataRefresher refresher;
	Animation opposite;
	
	FadeInAnimationListener(MarketDataRefresher refresher, Animation opposite ) {
		this.refresher = refresher;
		this.opposite = opposite;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		MainActivity.tradesProgressLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		MainActivity.tradesProgressLayout.startAnimation(opposite);
		MainActivity.tradeList.setVisibility(View.VISIBLE);
	}

	
	
}
