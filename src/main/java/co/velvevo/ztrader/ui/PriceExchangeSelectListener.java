/*
 * Reloads the pairs for the price-alert dialog each time an exchange is chosen. It holds the pairs
 * list, pair spinner, dialog and layout, which PricePairLoadTask and its UI runnables reach
 * through this listener.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

class PriceExchangeSelectListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(final AdapterView<?> spinner, final View view, final int pos, final long id) {
        // Runs on a new thread, which ends with the load, because the load may hit the network.
        new Thread(new PricePairLoadTask(this, pos)).start();
    }

    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    /**
     * PricePairLoadTask clears and refills pairs in place, so every holder of the same list sees
     * the new pairs.
     */
    PriceExchangeSelectListener(final AlertsFragment fragment, final List<CurrencyPair> pairs, final Spinner pairSpinner, final AlertDialog dialog, final RelativeLayout layout) {
        this.fragment = fragment;
        this.pairs = pairs;
        this.pairSpinner = pairSpinner;
        this.dialog = dialog;
        this.layout = layout;
    }

    final AlertsFragment fragment;
    final List<CurrencyPair> pairs;
    final Spinner pairSpinner;
    final AlertDialog dialog;
    final RelativeLayout layout;
}
