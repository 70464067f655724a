/*
 * Clears the chat input field; SendClickListener posts it to the UI thread after handling a slash
 * command.
 */
package co.velvevo.ztrader.ui;

class ClearInputRunnable implements Runnable
{
	final SendClickListener parent;

	ClearInputRunnable(SendClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.chat.messageInput.setText("");
	}
}
