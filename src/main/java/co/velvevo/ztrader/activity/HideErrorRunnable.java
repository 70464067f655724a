/*
 * Posted to the UI thread, run sets the trades progress layout to GONE so it takes no layout
 * space, and skips the call when the layout is already GONE.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

class HideErrorRunnable implements Runnable {
    final MarketDataRefresher refresher;

    HideErrorRunnable(MarketDataRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        if (MainActivity.tradesProgressLayout.getVisibility() != View.GONE) {
            MainActivity.tradesProgressLayout.setVisibility(View.GONE);
        }
    }
}
