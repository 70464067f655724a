package co.velvevo.ztrader.ui;

import java.util.TimerTask;

class QuitTask extends TimerTask {
	final IrcConnection connection;
	final String message;
	QuitTask(IrcConnection connection, String message) {
		this.connection = connection;
		this.message = message;
	}
	/**
	 * Runs on its own thread. Failures to quit are only printed.
	 */
	public void run() {
		try {
			connection.connectionManager.quit(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
