/*
 * Raises the seek bar's progress by one on each click, never past 100; at 100 a click does
 * nothing.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.SeekBar;

class SeekBarIncrementListener implements View.OnClickListener {
    final AlertsFragment fragment;
    final SeekBar seekBar;

    SeekBarIncrementListener(AlertsFragment fragment, SeekBar seekBar) {
        this.fragment = fragment;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        int current = this.seekBar.getProgress();
        if (current < 100) this.seekBar.setProgress(++current);
    }
}
