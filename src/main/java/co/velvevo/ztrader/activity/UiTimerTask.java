/*
 * Each timer tick hands an AppInfoRunnable to the activity's UI thread, off the timer thread.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {

	MainActivity activity;
	
	UiTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new AppInfoRunnable(this));
	}
	
}
