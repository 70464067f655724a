/*
 * On OK in the nick dialog, strips spaces from the entry and saves it as pref_nick, so later
 * connects skip the dialog. It then sets the nick on the fragment's connection and connects.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class NickDialogListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final ConnectClickListener parent;

	NickDialogListener(ConnectClickListener parent, EditText input)
	{
		this.parent = parent;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		String nick = input.getText().toString().replace(" ", "");

		SharedPreferences.Editor editor = parent.chat.preferences.edit();
		editor.putString("pref_nick", nick);
		// commit writes synchronously, so the nick is stored before the connection starts.
		editor.commit();

		parent.chat.connection.setNickname(nick);
		parent.chat.connection.connect(parent.chat.host, parent.chat.port);
	}
}
