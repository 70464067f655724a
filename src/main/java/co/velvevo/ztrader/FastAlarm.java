/*
 * Repeats an inexact wake-up alarm at an interval read from preferences, 600000 ms (ten minutes)
 * by default, with the first firing right away. On each broadcast, when the device is online, it
 * starts background work. It fetches tickers when pref_notification is on, runs an alert check
 * when any alerts are saved, and fetches news when RSS is enabled. The ticker task and the alert
 * checker receive the same new map on each run.
 */
package co.velvevo.ztrader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.task.AlertChecker;
import co.velvevo.ztrader.task.NewsFetchTask;
import co.velvevo.ztrader.task.TickerFetchTask;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.NetworkUtils;
import co.velvevo.ztrader.util.NewsNotifier;
import co.velvevo.ztrader.util.PreferenceHelper;

import java.math.BigDecimal;
import java.util.HashMap;

public class FastAlarm extends BroadcastReceiver {

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, FastAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The interval is read only when scheduling, so a changed preference takes effect only
        // after scheduleAlarm is called again.
        long interval = preferences.getLong("fastAlarmInterval", 600000L);

        Intent intent = new Intent(context, FastAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm for the same PendingIntent replaces the earlier one, so calling this
        // again reschedules rather than adding a second alarm.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
    }


    public static boolean isAlarmSet(Context context) {
        Intent intent = new Intent(context, FastAlarm.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            SharedPreferences preferences = PreferenceHelper.getPreferences(context);
            // A new map is created for every broadcast, so nothing carries over between runs.
            HashMap<String, BigDecimal> tickerMap = new HashMap<String, BigDecimal>();
            if (preferences.getBoolean("pref_notification", false))
                new TickerFetchTask(context, tickerMap).execute(new Void[0]);
            // The alert check is skipped when no alerts are saved, avoiding a network task with
            // nothing to compare.
            if (AppData.loadAlerts(context).size() > 0) {
                new AlertChecker(context, tickerMap).execute();
            }
            if (NewsNotifier.isRssEnabled(context))
                new NewsFetchTask(context, true).execute(new String[0]);
        }
    }
}
