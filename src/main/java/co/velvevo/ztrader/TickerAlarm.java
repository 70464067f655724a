/*
 * On each broadcast, starts a ticker fetch only if pref_notification is on, which is off by
 * default; NotificationDisableReceiver turns that flag off.
 */
package co.velvevo.ztrader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.velvevo.ztrader.task.TickerFetchTask;

import com.github.galraria.libproject.util.PreferenceUtils;

public class TickerAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferenceUtils.get(context).getBoolean("pref_notification", false))
            new TickerFetchTask(context).execute(new Void[0]);
    }
}
