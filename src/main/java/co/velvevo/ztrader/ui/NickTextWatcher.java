/*
 * Enables the nick dialog's OK button only while the text holds something other than spaces. For
 * example, "  " keeps it disabled and " a" enables it. This matches NickDialogListener, which
 * strips spaces, so an enabled OK never saves an empty nick.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

class NickTextWatcher implements TextWatcher
{
	final AlertDialog dialog;
	final ConnectClickListener parent;

	NickTextWatcher(ConnectClickListener parent, AlertDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (s.toString().replace(" ", "").length() > 0)
		{
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}
		else
		{
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
