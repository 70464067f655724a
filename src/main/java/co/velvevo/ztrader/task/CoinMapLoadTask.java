/*
 * Restores the shared static Market.coinMap from JSON stored under "coinMap" in the app
 * preferences, off the UI thread. doInBackground parses the JSON and assigns the map.
 * onPostExecute then broadcasts an intent only when stored data was found, so receivers learn the
 * map was replaced. With no stored value the map is left as it was and nothing is broadcast.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.util.IntentFactory;
import co.velvevo.ztrader.util.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CoinMapLoadTask extends AsyncTask {

    private Context context;

    public CoinMapLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadCoinMap();
    }

    protected Boolean loadCoinMap(String... strings) {
        boolean result = false;
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        String json = prefs.getString("coinMap", null);
        if (json != null) {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            // The TypeToken subclass supplies the generic type Map<String, Coin>, which a plain
            // class literal cannot carry because of erasure.
            Market.coinMap = gson.fromJson(json, new CoinMapTypeToken().getType());
            result = true;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // loadCoinMap returns a non-null Boolean on every path, so the unboxing in onCoinMapLoaded
        // never meets null.
        this.onCoinMapLoaded((Boolean) result);
    }

    protected void onCoinMapLoaded(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            this.context.sendBroadcast(IntentFactory.createIntent(10007));
        }
    }
}
