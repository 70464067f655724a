/*
 * Steps the seek bar down by one per click and stops at 0, so progress 5 becomes 4; setProgress
 * then fires the bar's change listener.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.SeekBar;

class SeekBarDecrementListener implements View.OnClickListener {

    public void onClick(final View view) {
        final int progress = this.seekBar.getProgress();
        if (progress > 0) {
            this.seekBar.setProgress(progress - 1);
        }
    }

    SeekBarDecrementListener(final AlertsFragment fragment, final SeekBar seekBar) {
        this.fragment = fragment;
        this.seekBar = seekBar;
    }

    final AlertsFragment fragment;
    final SeekBar seekBar;
}
