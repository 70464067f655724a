/*
 * Fetches the user's trade history for one exchange and pair in the background and routes the
 * outcome on the UI thread. doInBackground fills whichever parameter interfaces the exchange's
 * params object supports. It returns either the UserTrades or the caught exception as one Object,
 * and onPostExecute tells them apart with instanceof. A non-empty history is saved as JSON under
 * "tradesList" in the default preferences, and then HistoryActivity is started with the exchange
 * index. Empty history and each error kind get their own toast.
 */
package co.velvevo.ztrader.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.HistoryActivity;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.IntentFactory;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.marketdata.Trade;
import org.knowm.xchange.dto.trade.UserTrades;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.exceptions.NotYetImplementedForExchangeException;
import org.knowm.xchange.service.polling.trade.PollingTradeService;
import org.knowm.xchange.service.polling.trade.params.TradeHistoryParamCurrencyPair;
import org.knowm.xchange.service.polling.trade.params.TradeHistoryParams;
import org.knowm.xchange.service.polling.trade.params.TradeHistoryParamsTimeSpan;

public class TradeHistoryTask extends AsyncTask<String, Integer, Object> {

    private Context context;
    private int exchange;
    private CurrencyPair currencyPair;
    private Toast toast;
    /**
     * Supplied by the caller; the task only creates params from it and reads history through it.
     */
    private PollingTradeService tradeService;

    public TradeHistoryTask(Context context, int exchange, CurrencyPair currencyPair, PollingTradeService tradeService) {
        this.context = context;
        this.exchange = exchange;
        this.currencyPair = currencyPair;
        this.tradeService = tradeService;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        toast = Toast.makeText(context, R.string.retrieving_history, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object result;
        try {
            // The params object comes from the service, so which filters apply depends on that
            // exchange's implementation.
            TradeHistoryParams params = tradeService.createTradeHistoryParams();

            // Params that lack this interface get no pair filter, so the request is not limited to
            // currencyPair.
            if (params instanceof TradeHistoryParamCurrencyPair)
                ((TradeHistoryParamCurrencyPair) params).setCurrencyPair(currencyPair);

            // The window ends now and starts 31,556,926,000 ms earlier, which is 31,556,926
            // seconds or about 365.24 days.
            if (params instanceof TradeHistoryParamsTimeSpan) {
                ((TradeHistoryParamsTimeSpan) params).setEndTime(new Date());
                //one year back
                ((TradeHistoryParamsTimeSpan) params).setStartTime(new Date(System.currentTimeMillis() - 31556926000L));
            }
            result = tradeService.getTradeHistory(params);
        } catch (Exception e) {
            // The exception is returned instead of thrown so onPostExecute can choose a message
            // from its type.
            result = e;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // The waiting toast is cancelled first, whichever branch follows.
        toast.cancel();

        // While ConfigFlags.isEnabled() is false, any fetched trades or errors are ignored and
        // only a broadcast with a "reason" extra is sent.
        if (ConfigFlags.isEnabled() == false) {
            Intent intent = IntentFactory.createIntent(10004);
            intent.putExtra("reason", "Please subscribe to zTrader Pro in order to access and export trade history! :)");
            context.sendBroadcast(intent);
        } else if (result instanceof UserTrades) {
            List<Trade> trades = ((UserTrades) result).getTrades();
            if (trades.size() > 0) {
                String json = new Gson().toJson(trades);
                // commit writes synchronously, so the JSON is stored before the activity is
                // started.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("tradesList", json).commit();
                Intent intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("exchange", exchange);
                context.startActivity(intent);
            } else {
                StringBuilder message = new StringBuilder();
                message.append(context.getText(R.string.no_trade_history_received));
                //these exchanges report history for a single pair, so name it
                if (exchange == ExchangeConfig.exchIndexBter ||
                        exchange == ExchangeConfig.exchIndexOkCoinCn ||
                        exchange == ExchangeConfig.exchIndexOkCoinCom) {
                    // The message then reads, for example, the no-history text followed by the
                    // for-text and "BTC/USD".
                    message.append(" " + context.getText(R.string._for) + " " + currencyPair.toString());
                }
                Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (result instanceof Exception) {
            // The specific exception types are checked before the generic message fallback, so
            // they get fixed texts even when they carry their own message.
            if (result instanceof NotAvailableFromExchangeException || result instanceof NotYetImplementedForExchangeException) {
                Toast.makeText(context, R.string.trade_history_is_not_available_from_this_exchange, Toast.LENGTH_SHORT).show();
            } else if (result instanceof JsonMappingException) {
                Toast.makeText(context, R.string.unable_to_parse_response_from_the_exchange, Toast.LENGTH_SHORT).show();
            } else if (((Exception) result).getMessage() != null) {
                Toast.makeText(context, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.an_unknown_error_occured, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the result is neither trades nor an exception, for example a null
            // returned by getTradeHistory.
            Toast.makeText(context, R.string.an_unknown_error_occured, Toast.LENGTH_SHORT).show();
        }
    }
}
