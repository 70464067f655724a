/*
 * Sets up one shared analytics Tracker per process and sends event hits through it. initTracker
 * must run before trackEvent; until then trackEvent only logs an error. The client id is generated
 * once and kept in default preferences, so it stays the same across launches.
 */
package co.velvevo.ztrader.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import co.velvevo.ztrader.MyApp;
import co.velvevo.ztrader.TrackerType;

import com.github.galraria.libproject.util.Jot;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Helper class for performing analytics
 */
public class Analytics {
	public static Tracker tracker;

	public static void initTracker (final Activity activity){

		String clientId = PreferenceHelper.getPreferences (activity)
				.getString ("trackerId", null);
		// A random id in radix 32 is created only when none is stored, and commit writes it
		// synchronously.
		if (clientId == null) {
			clientId = RandomIdGenerator.generateRandomString (32);
			PreferenceHelper.getPreferences (activity)
					.edit ()
					.putString ("trackerId", clientId)
					.commit ();
		}
		tracker = ((MyApp) activity.getApplication ()).getTracker (TrackerType.APP_TRACKER);
		tracker.setClientId (clientId);

		try {
			String versionName = activity.getPackageManager ().getPackageInfo (activity.getPackageName (), 0).versionName;
			tracker.setAppVersion (versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, hits report the version as 'Unknown'.
			tracker.setAppVersion ("Unknown");
		}

	}

	public static void trackEvent (final String category, final String action, final String label){
		if (tracker != null) {
			tracker.send (new HitBuilders.EventBuilder ()
					              .setCategory (category)
					              .setAction (action)
					              .setLabel (label)
					              .build ());
		}
		else{
			Jot.e ("Unable to track. Tracker has not been initialized");
		}

	}
}
