/*
 * Sends a quit with the message "User quit" when the disconnect button is tapped, but only while
 * the session reports being connected.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

class DisconnectClickListener implements View.OnClickListener
{
	final ChatFragment chat;

	DisconnectClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onClick(View v)
	{
		if (chat.isConnected())
		{
			chat.connection.disconnect("User quit");
		}
	}
}
