/*
 * Stand-in for Google Play services analytics' tracker: keeps its client id and app version,
 * accepts hits and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String clientId;
    private String appVersion;

    Tracker() {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Accepts a hit built by HitBuilders; nothing leaves the device. */
    public void send(Map<String, String> params) {
    }
}
