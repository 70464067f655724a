package co.velvevo.ztrader.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.velvevo.ztrader.R;

class SplashAnimationRunnable implements Runnable {
	
	final MainActivity a;
		
	SplashAnimationRunnable(MainActivity a) {
		this.a = a;
	}
	
	@Override
	public void run() {
		Animation outLeft = AnimationUtils.loadAnimation(a.getApplicationContext(), R.anim.out_left);
		outLeft.setDuration(400);	
		outLeft.setAnimationListener(new SplashAnimationListener(this));		
		a.findViewById(R.id.splashLayout).startAnimation(outLeft);
	}
	
}
