/*
 * Checks saved price alerts against fresh ticker prices, then notifies the user and runs tag
 * triggers for the alerts that fire. The background step loads the alerts and fills in each one's
 * current price, either from the caller's map or from its exchange, then saves them. The UI-thread
 * step evaluates percent-change and price-crossing rules over each alert's history, saves again
 * and broadcasts completion. The prices map is shared with the caller and gains every price
 * fetched here, so later alerts in the loop reuse it instead of requesting again.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.TriggerRunner;
import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.keep.PastPrice;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.dto.marketdata.Ticker;
import org.knowm.xchange.poloniex.PoloniexUtils;
import org.knowm.xchange.poloniex.dto.marketdata.PoloniexMarketData;
import org.knowm.xchange.poloniex.dto.marketdata.PoloniexTicker;
import org.knowm.xchange.poloniex.service.polling.PoloniexMarketDataServiceRaw;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;

public class AlertChecker extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs the latter only after the
     * former returns, so the list is set by then.
     */
    private List<Alert> alerts;
    private Context context;
    /**
     * Keyed by the Instrument string for exchange and pair; a newly fetched positive price is
     * written back into it.
     */
    private Map<String, BigDecimal> prices;

    public AlertChecker(Context context, Map<String, BigDecimal> prices){
        this.context = context;
        this.prices = prices;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        alerts = AppData.loadAlerts(context);
        // Holds every Poloniex ticker, filled by the first Poloniex alert that needs a fetch and
        // reused by later Poloniex alerts in this loop.
        Map<String, PoloniexMarketData> poloniexTickers = null;
        for(int i=0; i < alerts.size(); i++){
            Alert alert = alerts.get(i);
            Instrument inst = new Instrument(alert.getExchange(), alert.getCurrencyPair());
            // A price already present for the instrument is applied directly, with no request to
            // the exchange.
            if(prices.containsKey(inst.toString())){
                alert.update(prices.get(inst.toString()));
            } else {
                // consecutive requests to exchange 11 are spaced out by its request delay
                if(i > 0 && alert.getExchange() == ExchangeConfig.exchIndexKraken
                        && alerts.get(i - 1).getExchange() == ExchangeConfig.exchIndexKraken){
                    try {
                        Thread.sleep(ExchangeConfig.getRequestDelay(ExchangeConfig.exchIndexKraken));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    BigDecimal price = null;
                    if(alert.getExchange() == ExchangeConfig.exchIndexPoloniex){
                        // all Poloniex tickers are fetched at once and reused for later alerts
                        String pairString = PoloniexUtils.toPairString(alert.getCurrencyPair());
                        PoloniexMarketData marketData;
                        // If the cached map lacks the pair, all tickers are fetched again and the
                        // cache is replaced.
                        if(poloniexTickers != null && poloniexTickers.containsKey(pairString)){
                            marketData = poloniexTickers.get(pairString);
                        } else {
                            Exchange exchange = ExchangeConfig.createExchange(ExchangeConfig.exchIndexPoloniex);
                            PoloniexMarketDataServiceRaw raw =
                                    (PoloniexMarketDataServiceRaw) exchange.getPollingMarketDataService();
                            poloniexTickers = raw.getAllPoloniexTickers();
                            marketData = poloniexTickers.get(pairString);
                        }
                        price = new PoloniexTicker(marketData, alert.getCurrencyPair())
                                .getPoloniexMarketData().getLast();
                    } else {
                        Exchange exchange = ExchangeConfig.createExchange(alert.getExchange());
                        PollingMarketDataService service = exchange.getPollingMarketDataService();
                        Ticker ticker = service.getTicker(alert.getCurrencyPair());
                        // A null ticker leaves price null, so the alert is not updated.
                        if(ticker != null) {
                            price = ticker.getLast();
                        }
                    }
                    // Only positive prices are stored and applied; zero, negative or missing
                    // prices leave both the alert and the map unchanged.
                    if(price != null && price.signum() > 0){
                        prices.put(inst.toString(), price);
                        alert.update(price);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Persists the updated prices before any rule is evaluated; onPostExecute saves again
        // after clearing histories or removing alerts.
        AppData.saveAlerts(context, alerts);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Collects fired price-level alerts for optional deletion; percent alerts are never added,
        // so they remain after firing.
        List<Alert> triggered = new ArrayList<>();
        for(Alert alert : alerts){
            String tag = alert.getTag();
            if(alert.getType() == Alert.PERCENT){
                List<PastPrice> history = alert.getHistory();
                int precision = 8;
                MathContext mathContext = new MathContext(precision, RoundingMode.HALF_UP);
                // Percent rule: the price at the end of the history is the base. Each earlier
                // entry is compared with it, walking back from the entry next to the base towards
                // index 0, so at least two entries are needed.
                if(history.size() > 1) {
                    BigDecimal basePrice = history.get(history.size() - 1).getPrice();
                    for(int i=(history.size() - 2); i >= 0; i--) {
                        PastPrice p = history.get(i);
                        // diff is base minus the earlier price, so percentDiff is the fractional
                        // move from that earlier price to the base. Example: earlier 100 and base
                        // 110 give diff 10 and percentDiff 0.1, shown as 10.00%.
                        BigDecimal diff = p.getPrice().subtract(basePrice).negate(mathContext);
                        try {
                            // A zero earlier price makes divide throw; the catch below logs it and
                            // the loop moves on to the next entry.
                            BigDecimal percentDiff = diff.divide(p.getPrice(), mathContext);
                            if (alert.getDirection() == Alert.UP) {
                                // compareTo != -1 means at least the threshold, so getPercent() is
                                // a fraction such as 0.05, not 5. The first entry that meets it
                                // fires, the history is cleared, and the break limits each alert
                                // to one notification per run.
                                if (percentDiff.compareTo(alert.getPercent()) != -1) {
                                    percentDiff = percentDiff.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    AppData.showAlertNotification(context,
                                            alert.getCurrencyPair() + " " + context.getString(R.string.up) + " "
                                                + percentDiff.toPlainString() + "%!",
                                            context.getString(R.string.last_price) + " "
                                                + alert.getLastPrice().stripTrailingZeros().toPlainString(),
                                            alert.getExchange(), alert.getCurrencyPair());
                                    TriggerRunner.runTriggers(context, tag);
                                    alert.clearHistory();
                                    break;
                                }
                            } else if (alert.getDirection() == Alert.DOWN) {
                                // Negated so that a fall counts as positive: earlier 100 and base
                                // 90 give -0.1, which becomes 0.1 and fires against 0.05.
                                percentDiff = percentDiff.negate(mathContext);
                                if (percentDiff.compareTo(alert.getPercent()) != -1) {
                                    percentDiff = percentDiff.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    AppData.showAlertNotification(context,
                                            alert.getCurrencyPair() + " " + context.getString(R.string.down) + " "
                                                + percentDiff.toPlainString() + "%!",
                                            context.getString(R.string.last_price) + " "
                                                + alert.getLastPrice().stripTrailingZeros().toPlainString(),
                                            alert.getExchange(), alert.getCurrencyPair());
                                    TriggerRunner.runTriggers(context, tag);
                                    alert.clearHistory();
                                    break;
                                }
                            } else {
                                // Any other direction fires on a move either way; the sign picks
                                // the word shown, and the absolute value is tested.
                                String direction = (percentDiff.signum() == 1)
                                        ? context.getString(R.string.up) : context.getString(R.string.down);
                                percentDiff = percentDiff.abs(mathContext);
                                if (percentDiff.compareTo(alert.getPercent()) != -1) {
                                    percentDiff = percentDiff.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    AppData.showAlertNotification(context,
                                            alert.getCurrencyPair() + " " + direction + " "
                                                + percentDiff.toPlainString() + "%!",
                                            context.getString(R.string.last_price) + " "
                                                + alert.getLastPrice().stripTrailingZeros().toPlainString(),
                                            alert.getExchange(), alert.getCurrencyPair());
                                    TriggerRunner.runTriggers(context, tag);
                                    alert.clearHistory();
                                    break;
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Price rule: fires when the last price has crossed the target and either only one
                // history entry exists or the first entry was not already past the target, so a
                // price that stays beyond the target does not fire again.
                if (alert.getHistory() != null && alert.getHistory().size() > 0) {
                    if (alert.getDirection() == Alert.UP) {
                        if (alert.getLastPrice().signum() > 0
                                && alert.getLastPrice().compareTo(alert.getPrice()) == 1) {
                            if(alert.getHistory().size() == 1
                                    || alert.getHistory().get(0).getPrice().compareTo(alert.getPrice()) != 1) {
                                triggered.add(alert);
                                String title = alert.getCurrencyPair() + " "
                                        + context.getString(R.string.alert_exclaimation);
                                String message = context.getString(R.string.last_price) + " "
                                        + alert.getLastPrice().stripTrailingZeros().toPlainString()
                                        + " " + alert.getCurrencyPair().counter.getCurrencyCode();
                                AppData.showAlertNotification(context, title, message,
                                        alert.getExchange(), alert.getCurrencyPair());
                                TriggerRunner.runTriggers(context, tag);
                            }
                        }
                    } else {
                        if (alert.getLastPrice().signum() > 0
                                && alert.getLastPrice().compareTo(alert.getPrice()) == -1) {
                            if(alert.getHistory().size() == 1
                                    || alert.getHistory().get(0).getPrice().compareTo(alert.getPrice()) != -1) {
                                triggered.add(alert);
                                String title = alert.getCurrencyPair() + " "
                                        + context.getString(R.string.alert_exclaimation);
                                String message = context.getString(R.string.last_price) + " "
                                        + alert.getLastPrice().stripTrailingZeros().toPlainString()
                                        + " " + alert.getCurrencyPair().counter.getCurrencyCode();
                                AppData.showAlertNotification(context, title, message,
                                        alert.getExchange(), alert.getCurrencyPair());
                                TriggerRunner.runTriggers(context, tag);
                            }
                        }
                    }
                }
            }
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("alertsTimestamp", System.currentTimeMillis());
        // commit writes the check time synchronously, before the alert list is changed.
        editor.commit();
        // Deletion of fired price alerts is on unless the preference has been set to false.
        if(prefs.getBoolean("pref_delete_price_alerts", true) && triggered.size() > 0){
            for(Alert alert : triggered){
                // Both contains and remove match alerts by equals.
                if(alerts.contains(alert)) {
                    alerts.remove(alert);
                }
            }
        }
        // Saved again so that cleared histories and removed alerts persist.
        AppData.saveAlerts(context, alerts);
        // Tells the Alerts page (AlertsReceiver, code 10001) that the check is done.
        context.sendBroadcast(new Intent("co.velvevo.ztrader.alerts").putExtra("code", 10001));
    }
}
