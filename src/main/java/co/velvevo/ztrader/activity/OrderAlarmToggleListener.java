/*
 * Starts a ticker fetch when its switch turns on and cancels the notification when it turns off.
 * newValue is the switch's new Boolean state, delivered before the preference stores it.
 */
package co.velvevo.ztrader.activity;

import android.preference.Preference;

import co.velvevo.ztrader.pair.Notifications;
import co.velvevo.ztrader.task.TickerFetchTask;

class OrderAlarmToggleListener implements Preference.OnPreferenceChangeListener {
        final SettingsActivity activity;
        OrderAlarmToggleListener(SettingsActivity activity){
            this.activity = activity;
        }
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean tradesAlarm = (Boolean) newValue;
            if (tradesAlarm) {
                new TickerFetchTask(activity).execute(new Void[0]);
            } else {
                Notifications.cancelNotification(activity);
            }
            // True accepts the change.
            return true;
        }
    }
