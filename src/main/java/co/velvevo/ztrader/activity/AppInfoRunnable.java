/*
 * Posted from UiTimerTask to start an AppInfoTask, with the timer task's activity passed as both
 * constructor arguments.
 */
package co.velvevo.ztrader.activity;

import com.github.galraria.libproject.task.AppInfoTask;

class AppInfoRunnable implements Runnable {
    final UiTimerTask parent;

    AppInfoRunnable(UiTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        final AppInfoTask task = new AppInfoTask(parent.activity, parent.activity);
        task.execute();
    }
}
