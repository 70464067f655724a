package co.velvevo.ztrader.ui;

import android.app.AlertDialog;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;

import jerklib.events.MessageEvent;

class PrivateMessageRunnable implements Runnable {
	final IrcConnection owner;
	final MessageEvent event;
	PrivateMessageRunnable(IrcConnection owner, MessageEvent e) {
		this.owner = owner;
		this.event = e;
	}
	public void run() {
		// This if guards only the dialog statement. While the main activity is paused or
		// finishing, the private message is not shown at all.
		if (!MainActivity.isPaused() && !owner.owner.activity.isFinishing())
			
		new AlertDialog.Builder(owner.owner.activity)
				.setTitle(
						event.getNick() + " "
								+ owner.owner.activity.getString(R.string.says))
				.setMessage(event.getMessage())
				.setPositiveButton(
						owner.owner.activity.getString(R.string.reply),
						new ReplyClickListener(this))
				.setNegativeButton(R.string.close, null).show();
	}
}
