/*
 * Handles a tap on a portfolio row. If either the market's coin map or the configured currency
 * codes know that row's currency, it starts a background instrument search for it on the current
 * exchange; otherwise it shows a "Currency not found" toast.
 */
package co.velvevo.ztrader.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.task.InstrumentSearchTask;
import co.velvevo.ztrader.util.ExchangeConfig;

class CoinClickListener implements AdapterView.OnItemClickListener {
    final PortfolioFragment fragment;

    CoinClickListener(PortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String baseCurrency = fragment.items.get(position).getTitle();
        // The row title is used as the currency code, and a match in either source is enough.
        if (Market.coinMap.containsKey(baseCurrency) || ExchangeConfig.getCurrencyCodes().contains(baseCurrency)) {
            int exchange = MainActivity.currentExchange;
            // Using the thread-pool executor lets the search run alongside other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            new InstrumentSearchTask(fragment.getActivity(), baseCurrency, exchange).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            Toast.makeText(fragment.getActivity(), "Currency not found", Toast.LENGTH_SHORT).show();
        }
    }
}
