/*
 * Applies a picked interval: it closes the dialog, sets and saves chartLabel, redraws the interval
 * icon and reloads the chart.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;

class IntervalSelectedListener implements DialogInterface.OnClickListener {
    final String[] intervals;
    final IntervalPickerClickListener parent;

    IntervalSelectedListener(IntervalPickerClickListener parent, String[] intervals) {
        this.parent = parent;
        this.intervals = intervals;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.fragment.chartLabel = this.intervals[which];
        // Saved before the reload so that onCreateView restores the same interval next time.
        this.parent.fragment.preferences.edit().putString("chartLabel", this.parent.fragment.chartLabel).commit();
        this.parent.fragment.refreshIcon();
        this.parent.fragment.reload();
    }
}
