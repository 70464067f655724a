/*
 * Gets the current exchange's currency pairs and then opens an AlertsFragment dialog that lists
 * them. onPreExecute takes the cached list from CurrencyPairStore and shows a downloading toast
 * only when that list is empty. doInBackground fetches pairs from the exchange only in that empty
 * case. onPostExecute passes the result to handleResult, which chooses a dialog by mode or shows
 * an error toast.
 */
package co.velvevo.ztrader.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.CurrencyPairStore;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class CurrencyPairLoadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Mode 0 opens the percent alert dialog and mode 1 the price alert dialog; any other value
     * shows nothing on success.
     */
    int mode;
    final AlertsFragment fragment;
    List<CurrencyPair> pairs;

    public CurrencyPairLoadTask(AlertsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return this.loadPairs(params);
    }

    protected Boolean loadPairs(String... params) {
        boolean result;
        // A non-empty list from onPreExecute counts as success, and no fetch is made.
        if (this.pairs != null && this.pairs.size() != 0) {
            result = true;
        } else {
            try {
                this.pairs = CurrencyPairStore.fetchExchangePairs(this.fragment.activity, MainActivity.currentExchange);
                result = true;
            } catch (Exception ex) {
                result = false;
            }
        }
        return result;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (this.mode == 0) {
                // No dialog is opened while MainActivity is paused or the activity is finishing.
                if (!MainActivity.isPaused() && !this.fragment.activity.isFinishing()) {
                    this.fragment.showPercentAlertDialog(this.pairs);
                }
            } else if (this.mode == 1 && !MainActivity.isPaused() && !this.fragment.activity.isFinishing()) {
                this.fragment.showPriceAlertDialog(this.pairs);
            }
        } else {
            Toast.makeText(this.fragment.activity, this.fragment.activity.getString(R.string.unable_to_retrieve_currency_pairs), Toast.LENGTH_SHORT).show();
        }
    }

    protected void onPostExecute(Boolean result) {
        this.handleResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.pairs = CurrencyPairStore.getCurrencyPairs(MainActivity.currentExchange);
        if (this.pairs == null || this.pairs.size() == 0) {
            // The toast is kept on the fragment, so the fragment can reach it later.
            this.fragment.toast = Toast.makeText(this.fragment.activity, R.string.downloading_pairs_, Toast.LENGTH_SHORT);
            this.fragment.toast.show();
        }
    }
}
