/*
 * Opens a single-choice dialog of the current exchange's bar intervals, titled with the exchange
 * name. IntervalSelectedListener handles a pick; cancel closes the dialog and changes nothing.
 */
package co.velvevo.ztrader.ui;

import android.app.AlertDialog;
import android.view.View;

import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.ChartUtils;

import java.util.Arrays;

class IntervalPickerClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    IntervalPickerClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] intervals = ChartUtils.intervalsFor(MainActivity.currentExchange);
        // indexOf returns -1 when chartLabel is not in the list, and the dialog then opens with no
        // item checked.
        int position = Arrays.asList(intervals).indexOf(this.fragment.chartLabel);
        new AlertDialog.Builder(this.fragment.activity)
                .setTitle(MainActivity.getExchangeName() + " bar intervals")
                .setSingleChoiceItems(intervals, position,
                        new IntervalSelectedListener(this, intervals))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
