/*
 * Fetches the app-info JSON in the background, picks this package's entry, and then takes at most
 * one action on the UI thread: the unsupported callback, an announcement dialog, or an
 * update-available dialog. getAppInfo does the fetch and parse and is also used by
 * CheckVersionTask. doInBackground stores its result in appInfo for onPostExecute. Preferences
 * keep the last announcement text and the time the update dialog was last shown, so a given text
 * appears once and update prompts are spaced by the interval.
 */
package com.github.galraria.libproject.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.dialog.UpdateAvailableDialog;
import com.github.galraria.libproject.dto.AppInfo;
import com.github.galraria.libproject.dto.AppInfo.OnUnsupportedListener;
import com.github.galraria.libproject.util.Jot;
import com.github.galraria.libproject.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class AppInfoTask extends AsyncTask<String, Integer, Boolean> {


    private static final String LAST_SAW_UPDATE_AVAILABLE = "LibProject-LastSawUpdateAvailable";
    private static final String LAST_ANN = "LibProject-LastAnn";
    private static final String APP_INFO_URL = "https://files.example/app_info.json";

    /**
     * 60 * 60 * 1000 * 6 = 21,600,000 ms; the three-argument constructor overrides it.
     */
    private long onUpdateAvailableInterval = 60 * 60 * 1000 * 6; // 6 hour

    private Context context;
    private AppInfo.OnUnsupportedListener listener;

    private AppInfo appInfo;

    public AppInfoTask(Context context) {
        this.context = context;
    }

    public AppInfoTask(Context context, AppInfo.OnUnsupportedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AppInfoTask(Context context, AppInfo.OnUnsupportedListener listener, long onUpdateAvailableInterval) {
        this.context = context;
        this.listener = listener;
        this.onUpdateAvailableInterval = onUpdateAvailableInterval;
    }

    /**
     * Any failure, including network or parse errors, yields false, and onPostExecute then does
     * nothing.
     */
    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            appInfo = getAppInfo(context);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // appInfo is also null when the JSON has no entry for this package.
        if (!success || appInfo == null) return;

        // get current version
        int currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Jot.e(e.getMessage());
            return;
        }

        // check last update
        long lastSawNotification = PreferenceUtils.get(context).getLong(LAST_SAW_UPDATE_AVAILABLE, 0);
        // The stored default of 0 makes the first check pass; if the dialog was last shown 7 hours
        // ago, 7 h > 6 h and it may show again.
        boolean shouldShowNotification = (System.currentTimeMillis() - lastSawNotification) > onUpdateAvailableInterval;

        // Compared with the stored text, which defaults to "", so any non-empty announcement
        // counts as new on first run.
        boolean isNewAnn = !PreferenceUtils.get(context).getString(LAST_ANN, "").equals(appInfo.getAnnouncement());
        boolean hasAnn = appInfo.getAnnouncement() != null && appInfo.getAnnouncement().length() > 0;
        // For annVersion -1 every version qualifies; for 12, version 12 qualifies but 13 does not.
        boolean annVersionIsOkay = appInfo.getAnnVersion() < 0 || currentVersion <= appInfo.getAnnVersion();

        // The branches are tried in priority order, and only the first match acts. Without a
        // listener, an unsupported install falls through to the announcement and update checks.
        if (currentVersion < appInfo.getMinimumVersion() && listener != null) {
            // handle unsupported callback
            if (listener != null) listener.onUnsupported();
        } else if (isNewAnn && hasAnn && annVersionIsOkay) {
            // Just show a simple ann dialog
            new AlertDialog.Builder(context)
                    .setTitle(R.string.announcement)
                    .setMessage(appInfo.getAnnouncement())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            // Saving the shown text keeps it from reappearing; any change to the text makes it new
            // again.
            PreferenceUtils.get(context).edit().putString(LAST_ANN, appInfo.getAnnouncement()).apply();
        } else if (currentVersion < appInfo.getCurrentVersion() && shouldShowNotification) {
            // Show "Update Available" dialog
            UpdateAvailableDialog.show(context);
            // Starts a new interval, so the update dialog waits at least onUpdateAvailableInterval
            // before showing again.
            PreferenceUtils.get(context).edit().putLong(LAST_SAW_UPDATE_AVAILABLE, System.currentTimeMillis()).apply();
        }
    }

    public static AppInfo getAppInfo(Context context) throws IOException{
        return getAppInfo(context.getPackageName());
    }

    /**
     * Blocking network read, so it must run off the main thread, as both tasks do from
     * doInBackground. The JSON's top level maps package names to entries, and the result is null
     * when this package has no key.
     */
    public static AppInfo getAppInfo(String packageName) throws IOException {

        Gson gson = new Gson();
        URL updateURL = null;
        try {
            updateURL = new URL(APP_INFO_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        InputStreamReader reader = new InputStreamReader(updateURL.openStream());
        Map<String, AppInfo> results;
        try {
            results = gson.fromJson(reader, new TypeToken<Map<String, AppInfo>>(){}.getType());
        } finally {
            // Closed in finally, so the stream is released even when Gson fails to parse.
            reader.close();
        }

        return results.get(packageName);
    }
}
