/*
 * Downloads USD exchange rates as JSON from the URL held in a string resource, parses them into an
 * OERReturn and stores that object, serialized again, in the default shared preferences under
 * "usd_exchange_rates". Any failure in connecting, parsing or storing is printed and leaves the
 * stored rates as they were, and the method returns null in every case.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.OERReturn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.net.URL;

/**
 * Updates exchange rates from USD to other currencies.
 */
public class ExchangeRatesUpdateTask extends AsyncTask<String,String,Boolean>{

    private Context context;

    @Override
    protected Boolean doInBackground(String... params) {
        return updateExchangeRates(params);
    }

    public ExchangeRatesUpdateTask(Context context){
        this.context = context;
    }

    protected Boolean updateExchangeRates(String... params){
        try {
            // Get data.
            java.net.URL url = new URL(context.getString(R.string.url_usd_exchange_rates));
            InputStreamReader streamReader = new InputStreamReader(url.openStream());

            // Create GSON object. (Maps with complex keys are serialized as arrays.)
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization().create();

            // Create object from JSON representation.
            OERReturn rates;
            // The nested try closes the stream even when parsing throws; the exception then still
            // reaches the outer catch, so nothing is stored.
            try {
                rates = gson.fromJson(streamReader, OERReturn.class);
            } finally {
                streamReader.close();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            // Serializing through the same Gson keeps only what OERReturn declares, because Gson
            // skips JSON fields the class lacks when parsing.
            edit.putString("usd_exchange_rates", gson.toJson(rates, OERReturn.class));
            edit.commit();

        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
