/*
 * Starts the splash layout's slide-out by loading the out_left animation, setting its duration and
 * attaching a listener that hides the layout when it ends.
 */
package co.velvevo.ztrader.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.velvevo.ztrader.R;

class SplashAnimationRunnable implements Runnable {
	
	final MainActivity activity;
		
	SplashAnimationRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Animation outLeft = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.out_left);
		// Set after loading, so it overrides the resource's duration.
		outLeft.setDuration(400);	
		outLeft.setAnimationListener(new SplashAnimationListener(this));		
		activity.findViewById(R.id.splashLayout).startAnimation(outLeft);
	}
	
}
