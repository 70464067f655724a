package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.util.Timer;

/**
 * Opens the user list, but only when in a channel.
 */
class UserListClickListener implements View.OnClickListener
{
	final ChatFragment chat;

	UserListClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onClick(View v)
	{
		if (chat.inChannel)
		{
			// A zero delay runs the lookup at once, but on the timer thread rather than the UI
			// thread.
			new Timer().schedule(new UserListTask(this), (long) 0);
		}
		else
		{
			Toast.makeText(chat.activity, R.string.not_in_any_channels, Toast.LENGTH_SHORT).show();
		}
	}
}
