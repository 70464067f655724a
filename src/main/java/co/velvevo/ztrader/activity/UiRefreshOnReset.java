/*
 * Posted to the main handler after a keyless refresh to redraw the balance views.
 */
package co.velvevo.ztrader.activity;

class UiRefreshOnReset implements Runnable {
    final BalanceRefresher refresher;

    UiRefreshOnReset(BalanceRefresher refresher) {
        this.refresher = refresher;
    }

    public void run() {
        MainActivity.updateBalanceViews();
    }
}
