package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NoticeEvent;

class NoticeRunnable implements Runnable {
	final IrcConnection owner;
	final NoticeEvent event;
	NoticeRunnable(IrcConnection owner, NoticeEvent e) {
		this.owner = owner;
		this.event = e;
	}
	/**
	 * Server notices are added as plain log lines without a sender nick.
	 */
	public void run() {
		final LogEntry message = new LogEntry(event.getNoticeMessage());
		owner.owner.addMessage(message);
	}
}
