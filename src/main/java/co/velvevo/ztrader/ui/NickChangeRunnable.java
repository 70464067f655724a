package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NickChangeEvent;

class NickChangeRunnable implements Runnable {
	final IrcConnection owner;
	final NickChangeEvent event;
	NickChangeRunnable(IrcConnection owner, NickChangeEvent e) {
		this.owner = owner;
		event = e;
	}
	/**
	 * Builds "<old> <has_changed_nick_to> <new>" with single spaces between the parts.
	 */
	public void run() {
		owner.owner.addMessage(new LogEntry(event.getOldNick() + " "
				+ owner.owner.activity.getString(R.string.has_changed_nick_to)
				+ " " + event.getNewNick()));
	}
}
