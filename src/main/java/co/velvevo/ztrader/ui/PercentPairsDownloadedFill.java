package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Fills the pair spinner from the shared pairs list and preselects the app's current pair when it
 * is in the list. It then refreshes the summary and re-enables the spinner and the positive button.
 */
class PercentPairsDownloadedFill implements Runnable {
    final PercentPairLoadTask task;

    public void run() {
        List<String> pairStrings = new ArrayList<String>();
        for (CurrencyPair pair : this.task.listener.pairs) {
            pairStrings.add(pair.toString());
        }
        ArrayAdapter<String> pairAdapter = new ArrayAdapter<String>(this.task.listener.fragment.activity, R.layout.spinner_item, pairStrings.toArray(new String[pairStrings.size()]));
        this.task.listener.pairSpinner.setAdapter(pairAdapter);
        String currPair = MainActivity.currencyPair.toString();
        // If the current pair is absent, the spinner keeps the adapter's default selection.
        if (pairStrings.contains(currPair)) {
            this.task.listener.pairSpinner.setSelection(pairStrings.indexOf(currPair));
        }
        this.task.listener.fragment.updatePriceSummary(this.task.listener.layout, this.task.listener.pairs);
        this.task.listener.pairSpinner.setEnabled(true);
        this.task.listener.fragment.toast.cancel();
        this.task.listener.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }

    PercentPairsDownloadedFill(PercentPairLoadTask task) {
        this.task = task;

    }
}
