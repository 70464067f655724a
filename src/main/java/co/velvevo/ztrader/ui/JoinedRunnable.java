package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class JoinedRunnable	implements Runnable  {
	final IrcConnection connection;
	JoinedRunnable(IrcConnection connection) {
		this.connection = connection;
	}
	/**
	 * connection.channel was set in receiveEvent before this runnable was posted. The status shows
	 * the fragment's configured channel name.
	 */
	public void run() {
		connection.chat.addMessage(new LogEntry(connection.chat.activity
				.getString(R.string.joined) + connection.channel.getName()));
		connection.chat.statusText.setText(connection.chat.channel);
		connection.chat.messageInput.setEnabled(true);
	}
}
