package co.velvevo.ztrader.ui;

import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

/**
 * Runs on its own thread. It collects sorted nicks and hands the dialog to the UI thread.
 */
class UserListTask extends TimerTask
{
	final UserListClickListener parent;

	UserListTask(UserListClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		List<String> users = parent.chat.connection.getChannel().getNicks();

		Collections.sort(users, new NickComparator(this));

		// The array form is what AlertDialog.setItems takes.
		final CharSequence[] userArray = new CharSequence[users.size()];

		for (int i = 0; i < users.size(); i++)
		{
			userArray[i] = users.get(i);
		}

		parent.chat.runOnUi(new ShowUsersRunnable(this, userArray));
	}
}
