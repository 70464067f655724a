/*
 * Converts parsed RSS items into NewsItem objects and posts a notification for a news item. The
 * notification opens the item's link in a viewer and uses the configured feed name as its title.
 * It also applies the ringtone and vibration preferences. All news notifications share
 * NEWS_NOTIFICATION_ID.
 */
package co.velvevo.ztrader.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.NewsItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.matshofman.saxrssreader.RssItem;

public class NewsNotifier {

	/**
	 * Its own id: 0 is the ongoing price notification's, 9 and 10 the chat's.
	 */
	private static final int NEWS_NOTIFICATION_ID = 11;

	public static boolean isRssEnabled (Context c){

		// News is on by default unless ConfigLoader.isZtrader is true; a stored pref_rss value
		// overrides that default.
		return PreferenceHelper.getPreferences (c)
				.getBoolean ("pref_rss", !ConfigLoader.isZtrader);
	}

	public static String getNewsLink (NewsItem item){

		String link;
		// The description is used whenever it parses as a URL. A plain-text description throws
		// MalformedURLException and falls back to getLink.
		try {
			new URL (item.getDescription ());
			link = item.getDescription ();
		} catch (MalformedURLException e) {
			link = item.getLink ();
		}
		return link;
	}

	public static List<NewsItem> toNewsItems (List<RssItem> items){

		List<NewsItem> res = new ArrayList<> ();
		// Copies the five fields one to one; an empty input yields an empty list.
		for (final RssItem item : items) {
			res.add (
					new NewsItem.Builder ()
							.setContent (item.getContent ())
							.setDescription (item.getDescription ())
							.setLink (item.getLink ())
							.setPubDate (item.getPubDate ())
							.setTitle (item.getTitle ())
							.build ()
			);
		}
		return res;
	}

	public static void notifyNews (Context c, NewsItem item){

		NotificationManager notificationManager =
				(NotificationManager) c.getSystemService (Context.NOTIFICATION_SERVICE);
		String articleUrl = NewsNotifier.getNewsLink (item);
		Intent intent = new Intent (Intent.ACTION_VIEW,
		                            Uri.parse (articleUrl));
		SharedPreferences prefs = PreferenceHelper.getPreferences (c);
		// newsSource indexes rssFeedNames, so a stored value outside that array throws
		// ArrayIndexOutOfBoundsException.
		int newsSource = prefs.getInt ("newsSource", 0);
		String title = ConfigLoader.rssFeedNames[newsSource];
		String contentText = item.getTitle ();
		PendingIntent pendingIntent =
				PendingIntent.getActivity (c, new Random ().nextInt (), intent, PendingIntent.FLAG_CANCEL_CURRENT);

		String ringtoneSetting = PreferenceManager.getDefaultSharedPreferences (c)
				.getString ("pref_ringtone", null);
		Uri notificationSoundUri;
		// With no pref_ringtone stored, the system default notification sound is used.
		if (ringtoneSetting == null) {
			notificationSoundUri = RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION);
		} else {
			notificationSoundUri = Uri.parse (ringtoneSetting);
		}
		boolean shouldVibrate = PreferenceManager.getDefaultSharedPreferences (c)
				.getBoolean ("pref_vibrate", true);
		// The three builders differ only in vibration. The pattern waits 0 ms, vibrates 250 ms,
		// pauses 250, vibrates 250, then pauses 250. The lights blink 2000 ms on and 2000 ms off.
		if (shouldVibrate) {
			try {
				// Every news notification uses one id, so a new item replaces the previous news
				// notification instead of stacking.
				notificationManager.notify (
						NEWS_NOTIFICATION_ID,
						new NotificationCompat.Builder (c)
								.setContentTitle (title)
								.setContentIntent (pendingIntent)
								.setContentText (contentText)
								.setSound (notificationSoundUri)
								.setVibrate (new long[]{0, 250, 250, 250, 250})
								.setLights (0xFFFF8A00, 2000, 2000)
								.setSmallIcon (R.drawable.ic_status)
								.setAutoCancel (true)
								.build ());
			} catch (SecurityException e) {
				// Posting with a vibration pattern can throw SecurityException when the app lacks
				// vibrate permission, so the same notification is posted again without the
				// pattern.
				notificationManager.notify (
						NEWS_NOTIFICATION_ID,
						new NotificationCompat.Builder (c)
								.setContentTitle (title)
								.setContentIntent (pendingIntent)
								.setContentText (contentText)
								.setSound (notificationSoundUri)
								.setLights (0xFFFF8A00, 2000, 2000)
								.setSmallIcon (R.drawable.ic_status)
								.setAutoCancel (true)
								.build ());
			}
		} else {
			notificationManager.notify (
					NEWS_NOTIFICATION_ID,
					new NotificationCompat.Builder (c)
							.setContentTitle (title)
							.setContentIntent (pendingIntent)
							.setContentText (contentText)
							.setSound (notificationSoundUri)
							.setLights (0xFFFF8A00, 2000, 2000)
							.setSmallIcon (R.drawable.ic_status)
							.setAutoCancel (true)
							.build ());
		}
	}
}
