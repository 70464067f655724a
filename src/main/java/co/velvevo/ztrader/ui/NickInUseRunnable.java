package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.NickInUseEvent;

class NickInUseRunnable implements Runnable {
	final IrcConnection owner;
	final NickInUseEvent event;
	NickInUseRunnable(IrcConnection owner, NickInUseEvent e) {
		this.owner = owner;
		event = e;
	}
	public void run() {
		// Logs the raw server line. No other nick is tried here.
		owner.owner.addMessage(new LogEntry(event.getRawEventData()));
	}
}
