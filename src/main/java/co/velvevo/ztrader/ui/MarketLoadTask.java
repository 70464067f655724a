/*
 * Refreshes market data in the background: onPreExecute shows the progress bar, doInBackground
 * fetches coins into the shared Market.coinMap and a sorted displayedCoins list, and onPostExecute
 * restores the list and either rebuilds the view cache or shows a toast. The Boolean returned by
 * fetchMarket is the only channel from the background step to the UI step.
 */
package co.velvevo.ztrader.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.CoinMarketFetcher;
import co.velvevo.ztrader.util.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MarketLoadTask extends AsyncTask {

    final MarketFragment fragment;

    MarketLoadTask(MarketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Callers pass String varargs, so the raw Object[] can be cast to String[].
        return fetchMarket((String[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showFetchResult((Boolean)o);
    }

    protected Boolean fetchMarket(String... params) {
        if (!NetworkUtils.isConnected(fragment.activity)) {
            return false;
        }

        try {
            LinkedHashMap<String, Coin> coinMap = CoinMarketFetcher.fetchCoins(fragment.activity, 0);
            // A null or empty fetch counts as failure and leaves the previous coins in place.
            if (coinMap == null || coinMap.size() == 0) {
                return false;
            }
            // Contents are replaced in place, so code holding Market.coinMap sees the new coins
            // without a new reference.
            Market.coinMap.clear();
            Market.coinMap.putAll(coinMap);
            fragment.lastRefresh = System.currentTimeMillis();
            fragment.displayedCoins = new ArrayList<>(Market.coinMap.values());
            AppData.sortCoins(fragment.displayedCoins, fragment.sortMethod);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void showFetchResult(Boolean result) {
        super.onPostExecute(result);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
        if (result) {
            fragment.refreshCache();
        } else {
            Toast.makeText(fragment.activity, R.string.unable_to_retrieve_market_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.INVISIBLE);
        fragment.errorView.setVisibility(View.INVISIBLE);
    }
}
