/*
 * Stand-in for Google Play services analytics: one instance per process that hands out trackers
 * which accept hits and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's XML configuration, which the stand-in does not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
