/*
 * Runs on the UI thread and asks the main activity to query inventory again.
 */
package co.velvevo.ztrader.activity;

class RefreshRunnable implements Runnable {

    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.queryInventory();
    }

}
