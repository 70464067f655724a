/*
 * Runs after the pair list has downloaded. It turns the listener's pairs into strings for the
 * spinner and selects MainActivity's current pair when that pair is present. It then unlocks the
 * spinner and the dialog's positive button and refreshes the fragment's price summary. Every step
 * touches views, so it has to run on the UI thread.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Fills the spinner after a successful download and preselects the current pair when it is listed.
 */
class PricePairsDownloadedFill implements Runnable {
    public void run() {
        List<String> pairStrings = new ArrayList<String>();
        for (CurrencyPair pair : this.task.listener.pairs) {
            pairStrings.add(pair.toString());
        }
        final ArrayAdapter<String> pairAdapter = new ArrayAdapter<String>(this.task.listener.fragment.activity, R.layout.spinner_item, pairStrings.toArray(new String[pairStrings.size()]));
        this.task.listener.pairSpinner.setAdapter(pairAdapter);
        String currPair = MainActivity.currencyPair.toString();
        // Pairs are matched by their string form, e.g. "BTC/USD". setSelection must follow
        // setAdapter, because the index points into the new adapter's items.
        if (pairStrings.contains(currPair)) {
            this.task.listener.pairSpinner.setSelection(pairStrings.indexOf(currPair));
        }
        this.task.listener.pairSpinner.setEnabled(true);
        this.task.listener.fragment.updatePriceSummary(this.task.listener.layout, this.task.listener.pairs);
        this.task.listener.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        // This cancels the toast that PairDownloadStartedToast stored before the download began.
        this.task.listener.fragment.toast.cancel();
    }

    PricePairsDownloadedFill(final PricePairLoadTask task) {
        this.task = task;
    }

    final PricePairLoadTask task;
}
