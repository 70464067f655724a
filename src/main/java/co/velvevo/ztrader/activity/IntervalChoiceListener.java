/*
 * Applies a bar interval chosen in the picker built by IntervalPickerClickListener, saving it and
 * refreshing the chart.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

class IntervalChoiceListener implements DialogInterface.OnClickListener {

    final IntervalPickerClickListener owner;
    final String[] intervals;

    IntervalChoiceListener(IntervalPickerClickListener owner, String[] intervals) {
        this.owner = owner;
        this.intervals = intervals;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is closed before any other work, so the chart reload does not run under it.
        dialogInterface.dismiss();
        String newInterval = intervals[which];
        // The activity field and the "chartLabel" preference are both set before the icon update
        // and the reload are called. commit writes the preference synchronously.
        owner.activity.chartLabel = newInterval;

        owner.activity.preferences.edit().putString("chartLabel", owner.activity.chartLabel).commit();

        owner.activity.updateTimePeriodIcon();

        owner.activity.loadChartData();
    }
}
