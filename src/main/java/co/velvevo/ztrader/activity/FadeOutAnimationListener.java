/*
 * Swaps the bid and ask progress indicators for the bid and ask lists: on start it runs the
 * opposite animation on both progress layouts and shows both lists, and on end it hides both
 * progress layouts.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

	MarketDataRefresher refresher;
	Animation opposite;
	
	FadeOutAnimationListener(MarketDataRefresher refresher, Animation opposite ) {
		this.refresher = refresher;
		this.opposite = opposite;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding only at the end lets the opposite animation play out on both layouts before they
		// vanish.
		MainActivity.bidsProgressLayout.setVisibility(View.INVISIBLE);
		MainActivity.asksProgressLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		MainActivity.bidsProgressLayout.startAnimation(opposite);
		MainActivity.asksProgressLayout.startAnimation(opposite);
		MainActivity.bidList.setVisibility(View.VISIBLE);
		MainActivity.askList.setVisibility(View.VISIBLE);
	}
	
}
