package co.velvevo.ztrader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class ConnectedRunnable implements Runnable{
	final IrcConnection owner;
	ConnectedRunnable(IrcConnection owner ) {
		this.owner = owner;
	}
	/**
	 * Runs after CONNECT_COMPLETE. BIND_AUTO_CREATE creates the kill service if needed, and the
	 * ongoing notification is posted once the bind succeeds.
	 */
	public void run() {
		ServiceConnection killServiceConnection = new KillServiceConnection(this);

		owner.owner.activity.bindService(new Intent(owner.owner.activity,
				KillNotificationService.class), killServiceConnection,
				Context.BIND_AUTO_CREATE);

		owner.owner.setConnecting(false);

		owner.owner.addMessage(new LogEntry(owner.owner.activity
				.getString(R.string.connected_exclaimation)));
		// This status stays until JoinedRunnable replaces it with the channel name.
		owner.owner.statusText.setText(owner.owner.activity
				.getString(R.string.joining_channel));
	}
}
