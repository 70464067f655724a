/*
 * Handles one channel message on the UI thread. It first appends the sender and text to the chat
 * log. Then it checks whether the text mentions our own nick. If it does, it posts a notification
 * when the chat isn't on screen, and it plays the chat sound either way.
 */
package co.velvevo.ztrader.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.log.LogEntry;

import jerklib.events.MessageEvent;

class ChannelMessageRunnable implements Runnable {
	final IrcConnection connection;
	final MessageEvent event;
	ChannelMessageRunnable(IrcConnection connection, MessageEvent e) {
		this.connection = connection;
		event = e;
	}
	@SuppressLint("DefaultLocale")
	public void run() {

		connection.chat.addMessage(new LogEntry(event.getNick(), event.getMessage()));

		// Case-insensitive substring test: with our nick "Bob", the texts "hey BOB" and "bobby"
		// both count as mentions.
		if (event.getMessage().toLowerCase()
				.contains(connection.chat.connection.getSession().getNick().toLowerCase())) {

			// If we were paused (or not visible), send a notification

			if (MainActivity.isPaused()
					|| connection.chat.getMainActivity().isFinishing()
					|| connection.chat.getMainActivity().currentPageIndex() != 7) {

				Intent notificationIntent = new Intent(connection.chat.activity,
						MainActivity.class);
				notificationIntent.putExtra("navigateToChat", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(connection.chat.activity);
				stackBuilder.addParentStack(MainActivity.class);
				stackBuilder.addNextIntent(notificationIntent);
				
				// Request code 0 with flags 0 lets Android hand back an existing matching
				// PendingIntent rather than make a new one.
				PendingIntent contentIntent = PendingIntent.getActivity(
						connection.chat.activity, 0, notificationIntent, 0);

				Notification notification = new NotificationCompat.Builder(
						connection.chat.activity)
						.setAutoCancel(true)
						.setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.ic_stat_chat)
						.setContentTitle(
								event.getNick()
										+ connection.chat.activity
												.getString(R.string.mentioned_you))
						.setContentText(event.getMessage()).build();

				// Every mention uses id 10, so a newer mention replaces the earlier notification
				// instead of stacking beside it.
				connection.chat.notificationManager.notify(
						10, notification);
			}

			// The sound plays for every mention, whether or not a notification was posted.
			connection.chat.playChatSound();

		}

	}
}
