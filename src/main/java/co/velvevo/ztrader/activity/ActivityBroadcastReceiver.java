package co.velvevo.ztrader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityBroadcastReceiver extends BroadcastReceiver {

	final MainActivity a;
	
	ActivityBroadcastReceiver(MainActivity a) {
		this.a = a;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		a.handleIntent(intent);
	}
	
}
