/*
 * Rebuilds the history list for one currency pair, or for all trades already loaded on the
 * activity. The single argument decides: a CurrencyPair filters trades by the pair's text, and any
 * other object keeps them all. Like LoadHistoryTask, it first widens the amount and price
 * MathContexts and then builds TradeRows with the price context, off the UI thread. publishRows
 * swaps the rows into the adapter's list and shows the list again.
 */
package co.velvevo.ztrader.activity;

import android.os.AsyncTask;
import android.view.View;

import co.velvevo.ztrader.items.TradeRow;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.marketdata.Trade;

class TradeListBuildTask extends AsyncTask {

    final HistoryActivity activity;
    /**
     * Collected in the background and copied into activity.rows only in publishRows, on the UI
     * thread.
     */
    List<TradeRow> rows;

    TradeListBuildTask(HistoryActivity activity) {
        rows = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildRows(objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        publishRows((Boolean)object);
    }

    protected Boolean buildRows(Object... objects) {

        // Only the first argument is read; PairSelectClickListener always passes exactly one.
        if (objects[0] instanceof CurrencyPair) {

            CurrencyPair pair = (CurrencyPair)objects[0];

            // Determine precision
            for (Trade trade : activity.trades) {

                // Pairs are matched by their text form, as in LoadHistoryTask.
                if (trade.getCurrencyPair().toString().equals(pair.toString())) {

                    // This task only raises the precision, so a filtered list keeps any larger
                    // precision found in earlier runs.
                    if (activity.decimalPlaces(trade.getTradableAmount())
                            > activity.amountMath.getPrecision())
                        activity.amountMath = new MathContext(activity.decimalPlaces(trade.getTradableAmount()));

                    if (activity.decimalPlaces(trade.getPrice())
                            > activity.priceMath.getPrecision())
                        activity.priceMath = new MathContext(activity.decimalPlaces(trade.getPrice()));

                }

            }

            // Actually add the trades
            for (Trade trade : activity.trades)

                if (trade.getCurrencyPair().toString().equals(pair.toString()))
                    rows.add(new TradeRow(trade, activity.priceMath, activity));

        } else {

            for (Trade trade : activity.trades) {

                if (activity.decimalPlaces(trade.getTradableAmount())
                        > activity.amountMath.getPrecision())
                    activity.amountMath = new MathContext(activity.decimalPlaces(trade.getTradableAmount()));

                if (activity.decimalPlaces(trade.getPrice())
                        > activity.priceMath.getPrecision())
                    activity.priceMath = new MathContext(activity.decimalPlaces(trade.getPrice()));

            }

            for (Trade trade : activity.trades)
                rows.add(new TradeRow(trade, activity.priceMath, activity));

        }

        return null;

    }

    protected void publishRows(Boolean result) {

        super.onPostExecute(result);

        activity.rows.clear();
        activity.rows.addAll(rows);
        activity.adapter.notifyDataSetChanged();
        activity.progressView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);

    }

    /**
     * The list stays hidden and the progress view shown until publishRows reverses both.
     */
    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.progressView.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);

    }

}
