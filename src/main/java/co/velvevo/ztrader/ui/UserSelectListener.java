/*
 * Puts the tapped nick and ": " in the chat input and moves the cursor to the end.
 * parent.parent.parent walks through ShowUsersRunnable, UserListTask and UserListClickListener to
 * reach the fragment.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.text.Selection;

class UserSelectListener implements DialogInterface.OnClickListener
{
	final ShowUsersRunnable parent;

	UserSelectListener(ShowUsersRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.parent.parent.chat.messageInput.setText(parent.users[which] + ": ");
		int position = parent.parent.parent.chat.messageInput.length();
		Selection.setSelection(parent.parent.parent.chat.messageInput.getText(), position);
	}
}
