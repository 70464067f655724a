/*
 * Shows the sorted nick array from UserListTask in a dialog on the UI thread; UserSelectListener
 * reads the same users array by the tapped index.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;

import co.velvevo.ztrader.R;

class ShowUsersRunnable implements Runnable
{
	final UserListTask parent;
	final CharSequence[] users;

	ShowUsersRunnable(UserListTask parent, CharSequence[] users)
	{
		this.parent = parent;
		this.users = users;
	}

	@Override
	public void run()
	{
		new AlertDialog.Builder(parent.parent.chat.activity).setTitle(R.string.users).setItems(users, new UserSelectListener(this)).show();
	}
}
