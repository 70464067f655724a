/*
 * Empties the chat log, redraws its list and marks the chat as connecting; IrcConnection.connect
 * posts it before requesting a connection.
 */
package co.velvevo.ztrader.ui;

class ClearChatRunnable implements Runnable {
	final IrcConnection connection;
	ClearChatRunnable(IrcConnection connection) {
		this.connection = connection;
	}
	public void run() {
		connection.chat.messages.clear();
		connection.chat.chatAdapter.notifyDataSetChanged();
		connection.chat.setConnecting(true);
		
	}
}
