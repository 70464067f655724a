package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class JoinedRunnable	implements Runnable  {
	final IrcConnection owner;
	JoinedRunnable(IrcConnection owner) {
		this.owner = owner;
	}
	/**
	 * owner.channel was set in receiveEvent before this runnable was posted. The status shows the
	 * fragment's configured channel name.
	 */
	public void run() {
		owner.owner.addMessage(new LogEntry(owner.owner.activity
				.getString(R.string.joined) + owner.channel.getName()));
		owner.owner.statusText.setText(owner.owner.channel);
		owner.owner.messageInput.setEnabled(true);
	}
}
