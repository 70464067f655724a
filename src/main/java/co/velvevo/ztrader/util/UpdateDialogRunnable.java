/*
 * Shows a dialog saying this version is no longer supported, with an OK button handled by a
 * PlayStoreClickListener that is given this runnable. AppData.showUpdateDialog runs it on the
 * activity's UI thread.
 */
package co.velvevo.ztrader.util;

import android.app.Activity;
import android.app.AlertDialog;

import co.velvevo.ztrader.R;

final class UpdateDialogRunnable implements Runnable {
	final Activity activity;

	UpdateDialogRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.update_now)
				.setMessage(R.string.this_version_is_no_longer_supported_please_update_now_)
				.setPositiveButton(android.R.string.ok, new PlayStoreClickListener(this))
				.show();
	}
}
