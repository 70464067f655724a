/*
 * Loads an exchange's currency pairs off the UI thread, then shows them in a searchable dialog
 * where the user can add pairs. doInBackground uses stored pairs and downloads from the exchange
 * only when none are stored, posting a toast meanwhile. showPairs runs on the UI thread; it
 * cancels that toast, sorts the pairs and builds the dialog. The sorted currencyPairs list is
 * shared with SearchTextWatcher and with the adapter that PairClickListener reads, so all of them
 * use the same positions.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.adapter.CurrencyPairChoiceAdapter;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.Jot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Load pairs in the background
 */
public class PairsLoadTask extends AsyncTask<Integer, Void, Boolean> {

    final ManagePairsActivity activity;
    int exchangeId;
    List<CurrencyPair> currencyPairs;
    /**
     * Set by DownloadToastRunnable only when a download starts; it stays null when stored pairs
     * are used.
     */
    Toast toast;

    public PairsLoadTask(ManagePairsActivity activity, int exchangeId) {
        super();
        this.activity = activity;
        this.exchangeId = exchangeId;
    }

    @Override
    protected Boolean doInBackground(Integer... arg0) {
        currencyPairs = CurrencyPairStore.getCurrencyPairs(exchangeId);
        Jot.d(currencyPairs.toString()); //$NON-NLS-1$
        if (!currencyPairs.isEmpty()) {
            return true;
        }
        // No stored pairs, download them from the exchange
        try {
            // Toasts must be created on the UI thread, so the notice is posted there rather than
            // made here.
            activity.runOnUiThread(new DownloadToastRunnable(this));
            currencyPairs = CurrencyPairStore.fetchExchangePairs(activity, exchangeId);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showPairs(result);
    }

    protected void showPairs(Boolean result) {
        super.onPostExecute(result);
        if (toast != null) {
            toast.cancel();
        }
        // On success the list is sorted before anything else reads it, because the names list,
        // both adapters and SearchTextWatcher depend on the same positions.
        if (result) {
            // Sort the pairs by name

            Collections.sort(currencyPairs, new PairComparator(this));

            // Pairs the user already holds on this exchange, handed to the choice adapter.
            ArrayList<CurrencyPair> userPairs = new ArrayList<CurrencyPair>();
            for (Instrument instrument : activity.instruments) {
                if (instrument.getExchange() == exchangeId) {
                    userPairs.add(instrument.getCurrencyPair());
                }
            }

            // Construct a dialogue with list to search and add pairs from
            RelativeLayout dialogView = (RelativeLayout) activity
                    .getLayoutInflater().inflate(
                            R.layout.searchable_list_view, null);
            EditText searchBar = (EditText) dialogView
                    .findViewById(R.id.searchBar);
            ListView listView = (ListView) dialogView
                    .findViewById(R.id.listView);
            listView.setFastScrollEnabled(true);
            listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
            List<String> pairNames = new ArrayList<>();
            for (CurrencyPair pair : currencyPairs) {
                pairNames.add(pair.toString());
            }
            // The visible rows are plain name strings. pairAdapter is never attached to the list;
            // it only maps a clicked position back to a CurrencyPair.
            ArrayAdapter<String> displayAdapter = new ArrayAdapter<>(
                    activity, android.R.layout.simple_list_item_1, pairNames);

            CurrencyPairChoiceAdapter pairAdapter = new CurrencyPairChoiceAdapter(
                    activity, currencyPairs, userPairs);
            listView.setAdapter(displayAdapter);

            TextWatcher filterWatcher = new SearchTextWatcher(this, searchBar, listView);
            searchBar.addTextChangedListener(filterWatcher);

            listView.setOnItemClickListener(new PairClickListener(this, pairAdapter));

            // The load can outlast the screen, so the dialog is shown only while the activity is
            // active and not finishing.
            if (activity.active && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(ExchangeConfig.getExchangeName(exchangeId))
                        .setView(dialogView)
                        .setNegativeButton(R.string.done,
                                null).show();
            }
        } else {
            // Reached when the download threw.
            Toast.makeText(activity,
                    R.string.currency_pairs_not_received,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
