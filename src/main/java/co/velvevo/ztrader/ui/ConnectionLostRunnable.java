package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class ConnectionLostRunnable implements Runnable {
	final IrcConnection owner;
	ConnectionLostRunnable(IrcConnection owner) {
		this.owner = owner;
	}
	/**
	 * Resets the UI the same way IrcConnection.disconnect does, and also logs a "disconnected"
	 * line. No QUIT is sent.
	 */
	public void run() {
		owner.owner.notificationManager.cancel(KillNotificationService.notificationId);
		owner.owner.setConnecting(false);
		owner.owner.inChannel = false;
		owner.owner.chatList.setVisibility(View.INVISIBLE);
		owner.owner.logoImage.setVisibility(View.VISIBLE);
		owner.owner.infoText.setVisibility(View.VISIBLE);
		owner.owner.addMessage(new LogEntry(owner.owner.activity
				.getString(R.string.disconnected)));
		owner.owner.statusText.setText(owner.owner.channel);
		owner.owner.messageInput.setEnabled(false);
		owner.owner.sendButton.setEnabled(false);
	}
}
