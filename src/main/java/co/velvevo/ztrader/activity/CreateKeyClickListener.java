/*
 * Dialog button handler that opens the key creation screen for the exchange currently selected in
 * the main activity.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CreateKeyClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
		
	CreateKeyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent createKeyIntent = new Intent(activity, CreateKeyActivity.class);
		createKeyIntent.putExtra("exchange", activity.currentExchange);
		// The screen's result returns to the activity's onActivityResult tagged with request code
		// 10001.
		activity.startActivityForResult(createKeyIntent, 10001);
	}
}
