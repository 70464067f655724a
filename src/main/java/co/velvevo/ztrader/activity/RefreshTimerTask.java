/*
 * A timer task that, on each run, posts a RefreshRunnable to the UI thread, so the inventory query
 * runs there rather than on the timer thread.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final MainActivity activity;

    RefreshTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new RefreshRunnable(this));
    }

}
