/*
 * Reports an encryption failure: run dismisses the owning SaveKeyTask's progress dialog if it is
 * showing, then shows a long toast with the failure text, the exception's class name and its
 * message.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class EncryptionErrorToastRunnable implements Runnable {

	final SaveKeyTask owner;
	/**
	 * Only the class name and message of this exception reach the user.
	 */
	final Exception e;

	EncryptionErrorToastRunnable(SaveKeyTask owner, Exception e) {

		this.owner = owner;
		this.e = e;
	}

	@Override
	public void run() {

		// dismiss the progress dialog
		if (owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}

		// display the error to the user
		Toast.makeText(owner.activity, owner.activity.getText(R.string.encryption_failed) + " " + e.getClass().getName() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();

	}

}
