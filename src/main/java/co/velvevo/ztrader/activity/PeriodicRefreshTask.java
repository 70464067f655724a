/*
 * Each run of this timer task refreshes the status icon through MainActivity.refreshStatusIcon.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

public class PeriodicRefreshTask extends TimerTask {

    final MainActivity activity;

    public PeriodicRefreshTask(MainActivity activity) {
        this.activity = activity;

    }


    @Override
    public void run() {

        MainActivity.refreshStatusIcon();
    }


}
