package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.Alert;

/**
 * Switches the trigger form between two input layouts when the spinner selection changes. It
 * re-anchors a third layout below whichever one is shown, then refreshes the summary text.
 */
class SpinnerLayoutListener implements AdapterView.OnItemSelectedListener {

    final TriggersActivity activity;
    final RelativeLayout firstLayout;
    final RelativeLayout secondLayout;
    final LinearLayout targetLayout;
    final RelativeLayout containerLayout;
    final Alert alert;

    SpinnerLayoutListener(TriggersActivity activity, RelativeLayout firstLayout,
                          RelativeLayout secondLayout, LinearLayout targetLayout,
                          RelativeLayout containerLayout, Alert alert) {
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.targetLayout = targetLayout;
        this.containerLayout = containerLayout;
        this.alert = alert;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 shows firstLayout. Every other position shows secondLayout, so a spinner with
        // more than two items still maps to only these two cases.
        if (position == 0) {
            firstLayout.setVisibility(View.VISIBLE);
            // GONE removes the hidden layout from measurement, so only the visible one takes
            // space.
            secondLayout.setVisibility(View.GONE);
            // Fresh LayoutParams are built each time, so the earlier BELOW rule is dropped rather
            // than accumulated. With both rules kept, the target layout could be placed against
            // the wrong sibling.
            RelativeLayout.LayoutParams layoutParamsTop =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 8 top gap is 8 pixels, not density-scaled units.
            layoutParamsTop.setMargins(0, 8, 0, 0);
            // The anchor id must match the layout being shown. percentLayout is used with
            // firstLayout, and valueLayout with secondLayout.
            layoutParamsTop.addRule(RelativeLayout.BELOW, R.id.percentLayout);
            targetLayout.setLayoutParams(layoutParamsTop);
        } else {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParamsTop =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTop.setMargins(0, 8, 0, 0);
            layoutParamsTop.addRule(RelativeLayout.BELOW, R.id.valueLayout);
            targetLayout.setLayoutParams(layoutParamsTop);
        }

        // The summary is refreshed after the layout swap, for the container rather than for the
        // target layout.
        activity.updateTranslationText(containerLayout, alert);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing.
    }
}
