/*
 * Runs on the UI thread and pushes the shared MainActivity.triggerBadgeCount into the activity's
 * badge.
 */
package co.velvevo.ztrader.activity;

class CounterUpdateRunnable implements Runnable {
    final CounterUpdateTimerTask parent;

    CounterUpdateRunnable(CounterUpdateTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.setTriggerBadgeCount(MainActivity.triggerBadgeCount);
    }
}
