package co.velvevo.ztrader.ui;

class ClearChatRunnable implements Runnable {
	final IrcConnection owner;
	ClearChatRunnable(IrcConnection owner) {
		this.owner = owner;
	}
	/**
	 * Empties the list and shows the connecting state before the connect request.
	 */
	public void run() {
		owner.owner.messages.clear();
		owner.owner.chatAdapter.notifyDataSetChanged();
		owner.owner.setConnecting(true);
		
	}
}
