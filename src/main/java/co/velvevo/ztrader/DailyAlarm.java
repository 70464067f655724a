/*
 * Sets a repeating, inexact wake-up alarm about once a day whose broadcast comes back to this
 * receiver. The receiver then starts a currency pairs update when the device is online and
 * pref_auto_update is on, which it is by default. Scheduling, canceling and checking all build a
 * PendingIntent for this class with request code 0, so they all refer to the same alarm.
 */
package co.velvevo.ztrader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.velvevo.ztrader.task.CurrencyPairsUpdateTask;

import com.github.galraria.libproject.util.NetworkUtils;
import com.github.galraria.libproject.util.PreferenceUtils;

public class DailyAlarm extends BroadcastReceiver {

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, DailyAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context) {
        long interval = AlarmManager.INTERVAL_DAY;
        // INTERVAL_DAY is a positive constant, so the scheduling branch is the one taken.
        if (interval > 0) {
            Intent intent = new Intent(context, DailyAlarm.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first trigger is one day from now, not immediately.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + AlarmManager.INTERVAL_DAY, interval, pendingIntent);
        } else {
            cancelAlarm(context);
        }
    }

    public static boolean isAlarmSet(Context context) {
        Intent intent = new Intent(context, DailyAlarm.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this checks for
        // the alarm without creating one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)
                && PreferenceUtils.get(context).getBoolean("pref_auto_update", true)) {
            new CurrencyPairsUpdateTask(context).execute();
        }
    }
}
