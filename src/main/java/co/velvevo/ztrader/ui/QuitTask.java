package co.velvevo.ztrader.ui;

import java.util.TimerTask;

class QuitTask extends TimerTask {
	final IrcConnection owner;
	final String message;
	QuitTask(IrcConnection owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	/**
	 * Runs on its own thread. Failures to quit are only printed.
	 */
	public void run() {
		try {
			owner.connectionManager.quit(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
