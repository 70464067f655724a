package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Recomputes the price summary on any selection, and also when nothing is selected.
 */
class SpinnerRefreshListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> spinner, View view, int i, long l) {
        this.outer.updatePriceSummary(this.layout, this.items);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
        this.outer.updatePriceSummary(this.layout, this.items);
    }

    SpinnerRefreshListener(AlertsFragment fragment, RelativeLayout layout, List items) {
        this.outer = fragment;
        this.layout = layout;
        this.items = items;
    }

    final AlertsFragment outer;
    final RelativeLayout layout;
    final List items;
}
