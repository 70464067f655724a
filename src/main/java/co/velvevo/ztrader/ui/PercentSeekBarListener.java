/*
 * Keeps the percent label and the summary in step with the seek bar. Each progress change, whether
 * by touch or by code such as SeekBarDecrementListener, rewrites the label and calls
 * updatePercentSummary with the stored layout and items.
 */
package co.velvevo.ztrader.ui;

import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
        // The label shows progress plus one, so progress 0 reads "1%" and 49 reads "50%".
        this.percentText.setText((progress + 1) + "%");
        this.fragment.updatePercentSummary(this.layout, this.items);
    }

    PercentSeekBarListener(final AlertsFragment fragment, final TextView percentText, final RelativeLayout layout, final List items) {
        this.fragment = fragment;
        this.percentText = percentText;
        this.layout = layout;
        this.items = items;
    }

    final AlertsFragment fragment;
    final TextView percentText;
    final RelativeLayout layout;
    final List items;
}
