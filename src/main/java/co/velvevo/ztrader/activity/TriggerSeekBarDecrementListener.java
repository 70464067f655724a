/*
 * Moves the seek bar one step down per click, stopping at 0.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

class TriggerSeekBarDecrementListener implements View.OnClickListener {
  
  final TriggersActivity activity;
  final SeekBar seekBar;
  
  TriggerSeekBarDecrementListener(TriggersActivity activity, SeekBar seekBar) {
    this.activity = activity;
    this.seekBar = seekBar;
  }
  
  @Override
  public void onClick(View v) {
    int pos = seekBar.getProgress();
    // At 0 the click does nothing, so this handler never sets a negative progress.
    if (pos > 0) {
      seekBar.setProgress(pos-1);
    }
  }
  
}
