/*
 * Reacts to the notification icon switch by storing its new value and then either refreshing or
 * removing the notification, depending on the pref_notification setting.
 */
package co.velvevo.ztrader.activity;

import android.preference.Preference;

import co.velvevo.ztrader.pair.Notifications;
import co.velvevo.ztrader.task.TickerFetchTask;

class NotificationIconToggleListener implements Preference.OnPreferenceChangeListener {
        final SettingsActivity activity;
        NotificationIconToggleListener(SettingsActivity activity){
            this.activity = activity;
        }
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean update = (Boolean) newValue;
            // A change listener runs before the preference saves its own value. Committing here
            // makes the new choice readable from prefs before the ticker fetch below starts.
            activity.prefs
                    .edit()
                    .putBoolean(
                            "pref_notification_icon",
                            update)
                    .commit();
            if (activity.prefs.getBoolean(
                    "pref_notification",
                    false)) {
                new TickerFetchTask(activity).execute(new Void[0]);
            } else {
                Notifications
                        .cancelNotification(activity);
            }
            return true;
        }
    }
