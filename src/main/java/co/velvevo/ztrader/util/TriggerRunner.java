/*
 * Starts one TriggerTask for each trigger stored under the given tag, reading the map from
 * AppData. It does so only when the pro preference, default false, is set; a tag with no list does
 * nothing.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.velvevo.ztrader.keep.Trigger;
import co.velvevo.ztrader.task.TriggerTask;

import java.util.List;
import java.util.Map;

public class TriggerRunner {

    public static void runTriggers(Context context, String tag) {
        SharedPreferences sharedPreferences = PreferenceHelper.getPreferences(context);
        // The trigger map is still loaded when this is false.
        boolean isPro = sharedPreferences.getBoolean("pro", false);
        Map<String, List<Trigger>> triggers = AppData.getTriggers(context);

        if (isPro) {
            List<Trigger> alertTriggers = triggers.get(tag);
            if (alertTriggers != null) {
                for (Trigger trigger : alertTriggers) {
                    new TriggerTask(context, trigger).execute();
                }
            }
        }
    }

}
