/*
 * Posts and cancels the app's ongoing status notification, always under id 0, so each new post
 * replaces the previous one. showNotification builds a notification that reopens MainActivity when
 * tapped and carries two broadcast actions. If the icon preference is off, it cancels the current
 * notification first and posts the new one at minimum priority.
 */
package co.velvevo.ztrader.pair;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.NotificationDisableReceiver;
import co.velvevo.ztrader.TickerAlarm;
import co.velvevo.ztrader.activity.MainActivity;

import java.util.Random;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Notifications {

	public static void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the same id showNotification posts under, so this removes that notification.
		int notificationId = 0;
		mNotificationManager.cancel(notificationId);
	}

	public static void showNotification(Context context, String title, String text) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int notificationId = 0;

		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A random request code makes this content PendingIntent distinct from earlier ones
		// instead of matching a previously created intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent,
				0);

		intent = new Intent(context, TickerAlarm.class);
		PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		intent = new Intent(context, NotificationDisableReceiver.class);
		PendingIntent disablePendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		// setOngoing keeps the notification from being swiped away. The Refresh action sends a
		// broadcast to TickerAlarm, the Disable action one to NotificationDisableReceiver.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentIntent(pIntent)
				.setOngoing(true)
				.setContentText(text)
				.setSmallIcon(R.drawable.ic_status)
				.addAction(R.drawable.ic_action_refresh_light,
						context.getText(R.string.refresh), refreshPendingIntent)
				.addAction(R.drawable.ic_action_cancel,
						context.getText(R.string.disable), disablePendingIntent);

		// pref_notification_icon defaults to false, so unless the user turned it on, the
		// notification is cancelled and re-posted at PRIORITY_MIN. Posting still goes to the same
		// id 0 afterwards.
		boolean showIcon = sharedPref.getBoolean("pref_notification_icon", false); //$NON-NLS-1$
		if (!showIcon && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Notifications.cancelNotification(context);
			mBuilder.setPriority(Notification.PRIORITY_MIN);
		}

		mNotificationManager.notify(notificationId, mBuilder.build());
	}

}
