/*
 * Reads the current exchange and pair from the default preferences, fetches the last price in the
 * background and shows it in a notification when it is positive. fetchTicker stores the formatted
 * text and subtitle in fields that showTicker later reads, so the notification relies on the
 * background step having run first. When a price map is given, the price is also put into it under
 * the instrument's string key.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.pair.Notifications;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.math.BigDecimal;
import java.util.Map;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;

public class TickerFetchTask extends AsyncTask {

    private Context context;
    /**
     * Filled only by the two-argument constructor; with the other constructor it stays null and no
     * price is recorded.
     */
    private Map<String, BigDecimal> prices;

    private BigDecimal last;
    private String text;
    private String subtitle;

    public TickerFetchTask(Context context) {
        this.context = context;
    }

    public TickerFetchTask(Context context, Map<String, BigDecimal> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchTicker();
    }

    protected Boolean fetchTicker(Void... params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults apply when nothing is saved: exchange 0 and "BTC" for both the base and counter
        // symbols.
        int exchange = prefs.getInt("currentExchange", 0);
        String baseSymbol = prefs.getString("baseSymbol", "BTC");
        String counterSymbol = prefs.getString("counterSymbol", "BTC");
        CurrencyPair pair = new CurrencyPair(baseSymbol, counterSymbol);

        PollingMarketDataService service = ExchangeConfig.createExchange(exchange).getPollingMarketDataService();
        Boolean result = false;

        try {
            // Only a non-null, strictly positive price counts as success (signum 1); zero,
            // negative or missing leaves result false.
            last = service.getTicker(pair).getLast();
            //if success
            if (last != null && last.signum() == 1) {
                //store the price if a map was given
                if (this.prices != null)
                    this.prices.put(new Instrument(exchange, pair).toString(), last);

                // A last price of 0.05000000 with counter USD gives the text "0.05 USD", and the
                // subtitle "[BTC/USD] " followed by the exchange name.
                text = last.stripTrailingZeros().toPlainString() + " " + pair.counter.getCurrencyCode();
                subtitle = "[" + pair.toString() + "] " + ExchangeConfig.getExchangeName(exchange);
                result = true;
            }
        } catch (Exception e) {
            // Any failure, network errors included, is only logged, and false is returned so no
            // notification appears.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showTicker((Boolean) result);
    }

    protected void showTicker(Boolean result) {
        // When the result is false nothing is shown, and an earlier notification is left as it
        // was.
        if (result) {
            Notifications.showNotification(this.context, this.text, this.subtitle);
        }
    }
}
