package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

class ReplyClickListener implements
		DialogInterface.OnClickListener {
	final PrivateMessageRunnable owner;
	ReplyClickListener (PrivateMessageRunnable owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		// Replaces whatever was typed with "/msg <nick> ", for example "/msg someNick ".
		owner.owner.owner.messageInput.setText("/msg "
				+ owner.event.getNick() + " ");

	}
}
