/*
 * Recomputes the price summary whenever the spinner selection changes or is cleared, passing the
 * layout and item list given at construction; the chosen position itself is not used.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

class SpinnerRefreshListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> spinner, View view, int i, long l) {
        this.fragment.updatePriceSummary(this.layout, this.items);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        this.fragment.updatePriceSummary(this.layout, this.items);
    }

    SpinnerRefreshListener(AlertsFragment fragment, RelativeLayout layout, List items) {
        this.fragment = fragment;
        this.layout = layout;
        this.items = items;
    }

    final AlertsFragment fragment;
    final RelativeLayout layout;
    final List items;
}
