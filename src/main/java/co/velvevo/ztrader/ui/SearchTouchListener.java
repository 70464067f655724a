package co.velvevo.ztrader.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final MarketFragment fragment;
	SearchTouchListener(MarketFragment owner) {
		fragment = owner;
	}
	/**
	 * Returning true consumes the touch, so focus and the keyboard come only from the posted
	 * runnable.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Show the keyboard on a later pass of the message loop.
		new Handler().post(new ShowKeyboardRunnable(this));
		
		return true;
	}
}
