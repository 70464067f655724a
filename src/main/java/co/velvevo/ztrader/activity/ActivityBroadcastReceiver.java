/*
 * Forwards every broadcast it receives to the main activity's handleIntent, so the activity alone
 * decides how each intent is handled.
 */
package co.velvevo.ztrader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	ActivityBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleIntent(intent);
	}
	
}
