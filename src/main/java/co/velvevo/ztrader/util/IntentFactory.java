package co.velvevo.ztrader.util;

import android.content.Context;
import android.content.Intent;

import co.velvevo.ztrader.FastAlarm;

import com.github.galraria.libproject.util.IntentUtils;

/**
 * Builds the app's intents. A code intent carries the action MainActivity listens on and the int
 * extra "code" it dispatches on; callers add any further extras.
 */
public class IntentFactory {

    public static Intent createIntent(int code) {
        return new Intent("co.velvevo.ztrader").putExtra("code", code);
    }

    public static Intent createViewIntent(String url) {
        return IntentUtils.getBrowserIntent(url);
    }

    public static Intent forEmail(String address, String subject) {
        return IntentUtils.getEmailIntent(address, subject);
    }

    /**
     * Called after alerts or triggers are saved: arms the alert alarm if it is not running (it is
     * not re-armed when set, since arming runs it at once and its alert check saves alerts again),
     * and tells MainActivity (code 10002) to recount the trigger badge.
     */
    public static void refreshAlarms(Context context) {
        if (!FastAlarm.isAlarmSet(context)) {
            FastAlarm.scheduleAlarm(context);
        }
        context.sendBroadcast(createIntent(10002));
    }
}
