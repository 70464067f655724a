/*
 * Holds the fragment, the dialog layout and the pair list given at construction, and hands all
 * three to updatePriceSummary; only afterTextChanged acts.
 */
package co.velvevo.ztrader.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Recomputes the price alert summary after each edit of the price field.
 */
class AlertPriceTextWatcher implements TextWatcher {
    public void afterTextChanged(Editable s) {
        this.fragment.updatePriceSummary(this.layout, this.pairs);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    AlertPriceTextWatcher(AlertsFragment fragment, RelativeLayout layout, List<CurrencyPair> pairs) {
        this.fragment = fragment;
        this.layout = layout;
        this.pairs = pairs;
    }

    final AlertsFragment fragment;
    final RelativeLayout layout;
    /**
     * The pair list is held by reference, so the summary sees whatever pairs the list holds at
     * edit time, such as after a load task refills it.
     */
    final List<CurrencyPair> pairs;
}
