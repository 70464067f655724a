/*
 * Shows a short toast saying the credentials could not be encoded, using the owning SaveKeyTask's
 * activity as context.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class EncodeErrorToastRunnable implements Runnable {

	final SaveKeyTask owner;

	EncodeErrorToastRunnable(SaveKeyTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		Toast.makeText(owner.activity, owner.activity.getString(R.string.unable_to_encode_credentials), Toast.LENGTH_SHORT).show();

	}

}
