/*
 * Loads the saved trade history for the history screen. In the background it parses the JSON array
 * stored under the tradesList preference and sorts it newest first. It then widens the activity's
 * amount and price MathContexts to fit the trades, builds one TradeRow per trade and collects each
 * distinct currency pair. On the UI thread the built rows replace the activity's rows and the
 * adapter is notified; when no history is saved, a toast reports the failure.
 */
package co.velvevo.ztrader.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.TradeRow;

import com.google.gson.Gson;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.marketdata.Trade;

class LoadHistoryTask extends AsyncTask {

    final HistoryActivity activity;
    /**
     * Filled in the background and copied into the activity's list only in showTrades, so this
     * task does not touch the adapter's list while it parses.
     */
    List<TradeRow> rows;

    LoadHistoryTask(HistoryActivity activity) {
        rows = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadTrades((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        showTrades((Boolean) object);
    }

    protected Boolean loadTrades(String... params) {

        String tradeList = activity.prefs.getString("tradesList", null);

        if (tradeList != null) {

            Gson gson = new Gson();
            activity.trades = Arrays.asList(gson.fromJson(tradeList, Trade[].class));
            Collections.sort(activity.trades, new TradeTimestampComparator(this));

            // Pass 1 - determine precision / scale
            for (Trade trade : activity.trades) {

                // Precision only grows here: each trade whose decimalPlaces exceed it replaces the
                // context, so after the pass it fits the longest value. Null amounts or prices are
                // skipped.
                if (trade.getTradableAmount() != null && activity.decimalPlaces(trade.getTradableAmount())
                        > activity.amountMath.getPrecision())
                    activity.amountMath = new MathContext(activity.decimalPlaces(trade.getTradableAmount()));

                if (trade.getPrice() != null && activity.decimalPlaces(trade.getPrice())
                        > activity.priceMath.getPrecision())
                    activity.priceMath = new MathContext(activity.decimalPlaces(trade.getPrice()));

            }

            // Pass 2 - Add trades
            for (Trade trade : activity.trades) {

                // Rows use the price context settled by pass 1, which is why the two passes cannot
                // be merged.
                rows.add(new TradeRow(trade, activity.priceMath, activity));
                // Pairs are added once each, in order of first appearance. Pairs read back from
                // JSON never equal one another, so they are compared by text.
                boolean listed = false;
                for (CurrencyPair pair : activity.pairs)
                    listed |= pair.toString().equals(trade.getCurrencyPair().toString());
                if (!listed)
                    activity.pairs.add(trade.getCurrencyPair());

            }

            return true;

        }

        return false;

    }

    protected void showTrades(Boolean result) {

        super.onPostExecute(result);

        activity.progressView.setVisibility(View.GONE);

        if (result) {

            activity.rows.clear();
            activity.rows.addAll(rows);
            activity.adapter.notifyDataSetChanged();

        } else Toast.makeText(activity, activity.getString(R.string.unable_to_display_history),
                Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.progressView.setVisibility(View.VISIBLE);

    }

}
