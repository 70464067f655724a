/*
 * Posted to the main handler after a published balance refresh to redraw balances.
 */
package co.velvevo.ztrader.activity;

class UiRefreshOnSuccess implements Runnable {
    final BalanceRefresher refresher;

    UiRefreshOnSuccess(BalanceRefresher refresher) {
        this.refresher = refresher;
    }

    public void run() {
        MainActivity.updateBalanceViews();
    }
}
