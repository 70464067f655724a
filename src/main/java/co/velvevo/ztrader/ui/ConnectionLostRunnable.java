/*
 * Resets the chat screen after the server connection drops. It cancels the ongoing connected
 * notification and clears the connecting and in-channel flags. It hides the message list behind
 * the logo and info text, logs a disconnected line and disables input. IrcConnection.disconnect
 * applies the same view reset.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class ConnectionLostRunnable implements Runnable {
	final IrcConnection connection;
	ConnectionLostRunnable(IrcConnection connection) {
		this.connection = connection;
	}
	public void run() {
		// Removes the ongoing notification that KillServiceConnection posted under this id.
		connection.chat.notificationManager.cancel(KillNotificationService.notificationId);
		connection.chat.setConnecting(false);
		connection.chat.inChannel = false;
		connection.chat.chatList.setVisibility(View.INVISIBLE);
		connection.chat.logoImage.setVisibility(View.VISIBLE);
		connection.chat.infoText.setVisibility(View.VISIBLE);
		connection.chat.addMessage(new LogEntry(connection.chat.activity
				.getString(R.string.disconnected)));
		connection.chat.statusText.setText(connection.chat.channel);
		connection.chat.messageInput.setEnabled(false);
		connection.chat.sendButton.setEnabled(false);
	}
}
