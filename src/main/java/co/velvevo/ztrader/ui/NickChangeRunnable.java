/*
 * Logs a nick change as "old nick, the has-changed-nick-to string, new nick" joined by spaces; for
 * example "ann", then that string, then "anna".
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NickChangeEvent;

class NickChangeRunnable implements Runnable {
	final IrcConnection connection;
	final NickChangeEvent event;
	NickChangeRunnable(IrcConnection connection, NickChangeEvent e) {
		this.connection = connection;
		event = e;
	}
	public void run() {
		connection.chat.addMessage(new LogEntry(event.getOldNick() + " "
				+ connection.chat.activity.getString(R.string.has_changed_nick_to)
				+ " " + event.getNewNick()));
	}
}
