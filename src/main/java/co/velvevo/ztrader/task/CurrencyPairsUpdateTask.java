/*
 * Refreshes the stored currency pairs of every supported exchange on a background thread, then
 * stamps the refresh time into the default shared preferences. doInBackground hands its parameters
 * to updateCurrencyPairs, which does not use them.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Updates the currency pairs supported by each exchange.
 */
public class CurrencyPairsUpdateTask extends AsyncTask<String,String,Boolean>{
    private Context context;

    @Override
    protected Boolean doInBackground(String... params) {
        return updateCurrencyPairs(params);
    }

    public CurrencyPairsUpdateTask(Context context){
        this.context = context;
    }

    protected Boolean updateCurrencyPairs(String... params){
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Each exchange is fetched in its own try, so a failing exchange is printed and
            // skipped while the rest still update.
            for (int exchangeIndex : ExchangeConfig.getSupportedExchanges(context)){
                try {
                    CurrencyPairStore.fetchExchangePairs(context, exchangeIndex);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The time is written even when some or all fetches failed; with a null context
            // nothing is fetched or stored, and null is returned either way.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("currencyPairsUpdateTime", System.currentTimeMillis());
            edit.commit();
        }
        return null;
    }
}
