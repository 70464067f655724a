/*
 * On any broadcast, turns the pref_notification preference off and cancels the current
 * notification. TickerAlarm reads the same flag through PreferenceUtils, so it stops starting
 * ticker fetches.
 */
package co.velvevo.ztrader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.velvevo.ztrader.pair.Notifications;

import com.github.galraria.libproject.util.PreferenceUtils;

public class NotificationDisableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceUtils.get(context).edit().putBoolean("pref_notification", false).apply();
        Notifications.cancelNotification(context);
    }
}
