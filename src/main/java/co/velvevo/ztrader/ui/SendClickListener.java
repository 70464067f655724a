/*
 * A /nick or /msg command goes to the session, a plain message goes to the connection, and the
 * input is cleared by a runnable posted to the UI thread.
 */
package co.velvevo.ztrader.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import java.util.regex.Pattern;

/**
 * Handles the send button. Text starting with '/' is parsed as a command; anything else goes to
 * the channel. Clicks do nothing until inChannel is set, or while the field is empty.
 */
class SendClickListener implements View.OnClickListener
{
	final ChatFragment chat;

	SendClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onClick(View view)
	{
		if (chat.inChannel && chat.messageInput.length() > 0)
		{
			final String text = chat.messageInput.getText().toString();
			if (text.charAt(0) == '/')
			{
				try
				{
					// replace removes every '/', so "/nick a/b" yields split[1] "ab". The /msg
					// path rebuilds its text from the original instead.
					String cmd = text.replace("/", "");
					String[] split = cmd.split(" ");

					String newNick;
					String toUser;
					String pm;

					if (split[0].equalsIgnoreCase("nick") && split.length > 1)
					{
						// "/nick alice" changes the nick and stores alice in pref_nick, so the
						// next connect uses it.
						newNick = split[1];
						chat.connection.getSession().changeNick(newNick);
						final SharedPreferences.Editor editor = chat.preferences.edit();
						editor.putString("pref_nick", newNick);
						editor.commit();
					}
					else if (split[0].equalsIgnoreCase("msg") && split.length > 1)
					{
						// (?i) matches "/msg" in any case. For "/MSG bob hi there" this gives "bob
						// hi there", so toUser is "bob" and pm is "hi there".
						cmd = text.replaceFirst("(?i)/msg ", "");

						toUser = cmd.split(" ")[0];
						// Pattern.quote makes regex characters in the nick, such as '[', match
						// literally.
						pm = cmd.replaceFirst(Pattern.quote(toUser + " "), "");
						chat.connection.getSession().sayPrivate(toUser, pm);
					}
					else
					{
						Toast.makeText(chat.activity, R.string.that_command_is_not_supported, Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					// Any exception here, such as a null session, shows this toast; the input is
					// still cleared below.
					Toast.makeText(chat.activity, R.string.unable_to_parse_command, Toast.LENGTH_SHORT).show();
				}

				chat.runOnUi(new ClearInputRunnable(this));

			}
			else
			{
				// The message is sent first, then SendMessageRunnable echoes it into the list and
				// clears the field.
				chat.connection.sendMessage(text.toString());
				chat.runOnUi(new SendMessageRunnable(this, text));
			}
		}
	}
}
