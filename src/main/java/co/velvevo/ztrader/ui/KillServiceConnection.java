/*
 * Handles the bind that ConnectedRunnable requests. Once the service is bound, it also starts the
 * service. It then posts an ongoing "connected to chat" notification whose tap reopens the chat
 * and whose action button broadcasts a disconnect request.
 */
package co.velvevo.ztrader.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.ServiceBinder;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.IntentFactory;

class KillServiceConnection implements ServiceConnection {
	final ConnectedRunnable parent;
	KillServiceConnection (ConnectedRunnable parent) {
		this.parent = parent;
	}
	public void onServiceConnected(ComponentName className,
	        IBinder binder) {
		// The binder is assumed to be a ServiceBinder; any other binder type throws
		// ClassCastException.
		ServiceBinder sBinder = (ServiceBinder) binder;
		// Starting the service as well as binding it keeps it running on its own until stopped,
		// even after the binding is dropped.
		sBinder.service.startService(
				new Intent(parent.connection.chat.activity, KillNotificationService.class));

		Intent notificationIntent = new Intent(parent.connection.chat.activity,
				MainActivity.class);
		notificationIntent.putExtra("navigateToChat", true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so the tap always
		// carries this intent's navigateToChat extra.
		PendingIntent contentIntent = PendingIntent.getActivity(
				parent.connection.chat.activity, 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(parent.connection.chat.activity);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(notificationIntent);

		// The action button sends the broadcast IntentFactory builds for 10003.
		Intent broadcastIntent = IntentFactory.createIntent(10003);
		PendingIntent pendingDisconnect = PendingIntent.getBroadcast(parent.connection.chat.activity, 0,
		        broadcastIntent, 0);
		Notification notification = new NotificationCompat.Builder(
				parent.connection.chat.activity)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.ic_status)
				.setContentTitle(parent.connection.chat.getText(R.string.connected_to_chat))
				.setContentText(
						parent.connection.chat.getText(R.string.touch_to_open_chatroom))
				.addAction(R.drawable.ic_stat_disconnect, parent.connection.chat.getText(R.string.disconnect), pendingDisconnect)

				.setOngoing(true).build();

		// Uses the same id those cancel calls target, so a new connection replaces rather than
		// duplicates it.
		parent.connection.chat.notificationManager.notify(KillNotificationService.notificationId, notification);
		
	}

	/**
	 * Nothing to undo here.
	 */
	public void onServiceDisconnected(ComponentName arg0) {

	}

}
