/*
 * Posted to the UI thread, run makes the trades progress layout INVISIBLE, which hides it while it
 * still takes up its space in the layout.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final MarketDataRefresher refresher;

    HideProgressRunnable(MarketDataRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        MainActivity.tradesProgressLayout.setVisibility(View.INVISIBLE);
    }
}
