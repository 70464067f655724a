/*
 * Moves the seek bar one step up per click, up to its maximum.
 */
package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

class TriggerSeekBarIncrementListener implements View.OnClickListener {
  
  final TriggersActivity activity;
  final SeekBar seekBar;
  
  TriggerSeekBarIncrementListener(TriggersActivity activity, SeekBar seekBar) {
    this.activity = activity;
    this.seekBar = seekBar;
  }
  
  @Override
  public void onClick(View v) {
    int pos = seekBar.getProgress();
    // At getMax() the click does nothing; for example, with max 10, progress 10 stays 10.
    if (pos < seekBar.getMax()) {
      seekBar.setProgress(pos+1);
    }
  }
  
}
