/*
 * Starts the IRC connection when the logo or info text is tapped. With no network it shows a toast
 * and stops. If pref_nick is stored, the nick goes on the fragment's connection and connect is
 * called at once. If not, a nick dialog opens with its OK button disabled. NickTextWatcher enables
 * the button, and NickDialogListener saves the nick and connects.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.NetworkUtils;

class ConnectClickListener implements View.OnClickListener
{
	final ChatFragment chat;

	ConnectClickListener(ChatFragment chat)
	{
		this.chat = chat;
	}

	@Override
	public void onClick(View view)
	{

		if (!NetworkUtils.isConnected(chat.activity))
		{
			Toast.makeText(chat.activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
			return;
		}

		String nick = PreferenceManager.getDefaultSharedPreferences(chat.activity).getString("pref_nick", "");
		if ("".equals(nick))
		{
			RelativeLayout root = (RelativeLayout) LayoutInflater.from(chat.activity).inflate(R.layout.dialog_new_nick, null);
			EditText input = (EditText) root.findViewById(R.id.editText1);

			AlertDialog dialog = new AlertDialog.Builder(chat.activity).setView(root).setTitle(R.string.nick).setPositiveButton(android.R.string.ok, new NickDialogListener(this, input)).setNegativeButton(android.R.string.cancel, null).show();

			// show() must come first, because getButton only returns the button once the dialog
			// has been created; OK stays disabled until something other than spaces is typed.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

			// Disable or enable OK button
			input.addTextChangedListener(new NickTextWatcher(this, dialog));
		}
		else
		{
			chat.connection.setNickname(nick);
			chat.connection.connect(chat.host, chat.port);
		}
	}
}
