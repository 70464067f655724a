/*
 * Fills the price-alert pair spinner on the UI thread once PricePairLoadTask has found stored
 * pairs. Each pair's toString becomes an entry in the same order as pairs, so spinner positions
 * index that list. It then enables the spinner and the positive button and updates the price
 * summary.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

class PricePairsStoredFill implements Runnable {
    public void run() {
        List<String> pairStrings = new ArrayList<String>();
        for (CurrencyPair pair : this.task.listener.pairs) {
            pairStrings.add(pair.toString());
        }
        final ArrayAdapter<String> pairAdapter = new ArrayAdapter<String>(this.task.listener.fragment.activity, R.layout.spinner_item, pairStrings.toArray(new String[pairStrings.size()]));
        this.task.listener.pairSpinner.setAdapter(pairAdapter);
        String currPair = MainActivity.currencyPair.toString();
        // Preselects the app-wide current pair, matched by its string form such as "BTC/USD". If
        // that pair is absent, the adapter's first entry stays selected.
        if (pairStrings.contains(currPair)) {
            this.task.listener.pairSpinner.setSelection(pairStrings.indexOf(currPair));
        }
        this.task.listener.pairSpinner.setEnabled(true);
        this.task.listener.fragment.updatePriceSummary(this.task.listener.layout, this.task.listener.pairs);
        this.task.listener.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        // Cancels whichever toast the fragment last stored.
        this.task.listener.fragment.toast.cancel();
    }

    PricePairsStoredFill(final PricePairLoadTask task) {
        this.task = task;
    }

    final PricePairLoadTask task;
}
