/*
 * Logs the text of a server or user notice as one chat line.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NoticeEvent;

class NoticeRunnable implements Runnable {
	final IrcConnection connection;
	final NoticeEvent event;
	NoticeRunnable(IrcConnection connection, NoticeEvent e) {
		this.connection = connection;
		this.event = e;
	}
	public void run() {
		final LogEntry message = new LogEntry(event.getNoticeMessage());
		connection.chat.addMessage(message);
	}
}
