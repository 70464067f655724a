/*
 * Keeps one analytics Tracker per TrackerType, created on first request from the app_tracker
 * configuration; every type uses that same configuration. The method is synchronized so concurrent
 * first calls do not create two trackers for one type.
 */
package co.velvevo.ztrader;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApp extends Application {
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {

            trackers.put(trackerType, GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker));

        }
        return trackers.get(trackerType);
    }


}
