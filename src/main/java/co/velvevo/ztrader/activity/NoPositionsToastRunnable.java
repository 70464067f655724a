/*
 * Shows a short toast saying there are no active positions. ActivePositionsTask posts it when the
 * reply is empty.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class NoPositionsToastRunnable implements Runnable {
    final ActivePositionsTask task;

    NoPositionsToastRunnable(ActivePositionsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(MainActivity.instance, R.string.no_active_positions, Toast.LENGTH_SHORT).show();
    }
}
