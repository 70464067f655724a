/*
 * Shows a private message in a dialog titled with the sender's nick. The Reply button prefills a
 * /msg command.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;

import jerklib.events.MessageEvent;

class PrivateMessageRunnable implements Runnable {
	final IrcConnection connection;
	final MessageEvent event;
	PrivateMessageRunnable(IrcConnection connection, MessageEvent e) {
		this.connection = connection;
		this.event = e;
	}
	public void run() {
		// The dialog is shown only while the activity is neither paused nor finishing; otherwise
		// the message is dropped without being logged.
		if (!MainActivity.isPaused() && !connection.chat.activity.isFinishing())
			
		new AlertDialog.Builder(connection.chat.activity)
				.setTitle(
						event.getNick() + " "
								+ connection.chat.activity.getString(R.string.says))
				.setMessage(event.getMessage())
				.setPositiveButton(
						connection.chat.activity.getString(R.string.reply),
						new ReplyClickListener(this))
				.setNegativeButton(R.string.close, null).show();
	}
}
