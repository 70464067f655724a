/*
 * Recounts triggers on a Timer thread and stores the result in the shared static count. It then
 * posts CounterUpdateRunnable to the UI thread to display that count.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ConfigFlags;

class CounterUpdateTimerTask extends TimerTask {
    final MainActivity activity;

    CounterUpdateTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ConfigFlags.isEnabled()) {
            MainActivity.triggerBadgeCount = AppData.countTriggers(activity);
        } else {
            // With the flag off, the badge reads zero whatever triggers are saved.
            MainActivity.triggerBadgeCount = 0;
        }
        activity.runOnUiThread(new CounterUpdateRunnable(this));
    }
}
