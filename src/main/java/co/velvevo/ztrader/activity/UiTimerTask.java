package co.velvevo.ztrader.activity;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {

	MainActivity a;
	
	UiTimerTask(MainActivity a) {
		this.a = a;
	}
	
	@Override
	public void run() {
		a.runOnUiThread(new AppInfoRunnable(this));
	}
	
}
