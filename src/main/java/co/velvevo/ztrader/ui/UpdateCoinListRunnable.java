/*
 * Final step of CoinFilterTask: replaces the contents of the fragment's coins list with the
 * filtered, sorted coins, refreshes the adapter, and swaps the progress bar for the list.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import java.util.List;

class UpdateCoinListRunnable implements Runnable {

    final List coins;
    final CoinFilterTask task;

    UpdateCoinListRunnable(CoinFilterTask task, List coins){
        this.task = task;
        this.coins = coins;
    }

    @Override
    public void run() {
        task.fragment.coins.clear();
        task.fragment.coins.addAll(coins);
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.listView.setVisibility(View.VISIBLE);
        task.fragment.progressBar.setVisibility(View.GONE);
    }
}
