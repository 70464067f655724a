package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.view.View;

import java.util.Arrays;

import co.velvevo.ztrader.util.ChartUtils;
import co.velvevo.ztrader.util.ExchangeConfig;

/**
 * Shows a single-choice list of the bar intervals ChartUtils gives for the chart's exchange,
 * titled with the exchange name. IntervalChoiceListener handles the pick.
 */
class IntervalPickerClickListener implements View.OnClickListener {
    final ChartActivity activity;

    IntervalPickerClickListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final String[] intervals = ChartUtils.intervalsFor(activity.exchangeId);
        // -1 leaves no item checked. That happens when the current label is not among this
        // exchange's intervals. For example, the label was saved while another exchange with
        // different intervals was shown.
        int selected = -1;

        if (Arrays.asList(intervals).contains(activity.chartLabel)) {
            selected = Arrays.asList(intervals).indexOf(activity.chartLabel);
        }

        new AlertDialog.Builder(activity)
                .setTitle(ExchangeConfig.getExchangeName(activity.exchangeId)
                        + " bar intervals")
                .setSingleChoiceItems(intervals, selected, new IntervalChoiceListener(
                        this, intervals))
                .show();
    }
}
