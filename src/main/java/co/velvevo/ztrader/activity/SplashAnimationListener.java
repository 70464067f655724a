/*
 * Reaches the activity through the runnable that created it and attached this listener to the
 * slide-out animation.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.view.animation.Animation;

import co.velvevo.ztrader.R;

/**
 * Hides the splash layout once its slide-out animation has ended.
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final SplashAnimationRunnable runnable;
	
	SplashAnimationListener(SplashAnimationRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also frees the splash layout's space in the layout.
		runnable.activity.findViewById(R.id.splashLayout).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
