/*
 * Prefills the chat input with "/msg nick " for the sender, leaving the cursor-ready text for the
 * user to finish and send.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

class ReplyClickListener implements
		DialogInterface.OnClickListener {
	final PrivateMessageRunnable parent;
	ReplyClickListener (PrivateMessageRunnable parent) {
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		parent.connection.chat.messageInput.setText("/msg "
				+ parent.event.getNick() + " ");

	}
}
