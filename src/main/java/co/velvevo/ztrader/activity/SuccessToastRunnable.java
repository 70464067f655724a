/*
 * Finishes a successful save: run dismisses the owning SaveKeyTask's dialog when it exists and is
 * still showing, then shows a short success toast on that task's activity.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class SuccessToastRunnable implements Runnable {

	final SaveKeyTask owner;

	SuccessToastRunnable(SaveKeyTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// dismiss the dialog
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}

		// show a confirmation message
		Toast.makeText(owner.activity, R.string.success, Toast.LENGTH_SHORT).show();

	}

}
