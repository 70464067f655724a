/*
 * Echoes a sent message into the chat list under the session's current nick. If building or adding
 * the entry throws, a toast replaces the echo. The input field is cleared in both cases.
 */
package co.velvevo.ztrader.ui;

import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.log.LogEntry;

class SendMessageRunnable implements Runnable
{
	final SendClickListener parent;
	final String text;

	SendMessageRunnable(SendClickListener parent, String text)
	{
		this.parent = parent;
		this.text = text;
	}

	@Override
	public void run()
	{
		try
		{
			LogEntry entry = new LogEntry(parent.chat.connection.getSession().getNick(), text.toString());
			parent.chat.addMessage(entry);
		}
		catch (Exception e)
		{
			Toast.makeText(parent.chat.activity, R.string.unable_to_send_message, Toast.LENGTH_SHORT).show();
		}

		parent.chat.messageInput.setText("");
	}
}
