/*
 * Runs on the UI thread once the IRC connection completes. It binds KillNotificationService and
 * clears the connecting state. It then logs a "connected" line and sets the status to "joining".
 */
package co.velvevo.ztrader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class ConnectedRunnable implements Runnable{
	final IrcConnection connection;
	ConnectedRunnable(IrcConnection connection ) {
		this.connection = connection;
	}
	public void run() {
		// BIND_AUTO_CREATE creates the service if needed; KillServiceConnection posts the ongoing
		// notification once the bind succeeds.
		ServiceConnection killServiceConnection = new KillServiceConnection(this);

		connection.chat.activity.bindService(new Intent(connection.chat.activity,
				KillNotificationService.class), killServiceConnection,
				Context.BIND_AUTO_CREATE);

		connection.chat.setConnecting(false);

		connection.chat.addMessage(new LogEntry(connection.chat.activity
				.getString(R.string.connected_exclaimation)));
		// The status stays at "joining" until JoinedRunnable replaces it with the channel name.
		connection.chat.statusText.setText(connection.chat.activity
				.getString(R.string.joining_channel));
	}
}
