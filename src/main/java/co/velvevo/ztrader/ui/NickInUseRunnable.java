/*
 * Logs the server's raw nick-in-use line as it arrives; no other nickname is tried here.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NickInUseEvent;

class NickInUseRunnable implements Runnable {
	final IrcConnection connection;
	final NickInUseEvent event;
	NickInUseRunnable(IrcConnection connection, NickInUseEvent e) {
		this.connection = connection;
		event = e;
	}
	public void run() {
		connection.chat.addMessage(new LogEntry(event.getRawEventData()));
	}
}
