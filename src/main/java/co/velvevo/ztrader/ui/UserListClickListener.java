package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;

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
			// The lookup runs at once, but on a thread of its own, which ends with it, rather than
			// the UI thread.
			new Thread(new UserListTask(this)).start();
		}
		else
		{
			Toast.makeText(chat.activity, R.string.not_in_any_channels, Toast.LENGTH_SHORT).show();
		}
	}
}
