package co.velvevo.ztrader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles "co.velvevo.ztrader.chat" broadcasts. Only code 10003 does anything. A missing extra
 * reads as -1 and is ignored.
 */
class ChatReceiver extends BroadcastReceiver
{
	final ChatFragment chat;

	ChatReceiver(ChatFragment chat)
	{
		super();
		this.chat = chat;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int code = intent.getIntExtra("code", -1);

		// 10003: disconnect from the chat
		if (code == 10003)
		{
			if (chat.connection != null)
			{
				chat.connection.disconnect("User disconnected.");
			}
		}
	}
}
