/*
 * Receives the alerts broadcast that AlertsFragment registers for and refreshes its views when the
 * code extra is 10001. Any other code, or a missing extra (read as -1), is ignored.
 */
package co.velvevo.ztrader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertsReceiver extends BroadcastReceiver {
	final AlertsFragment fragment;
	
	AlertsReceiver(AlertsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("code", -1)) {
			case 10001: {
				fragment.updateViews();
				break;
			}
		}
	}
}
