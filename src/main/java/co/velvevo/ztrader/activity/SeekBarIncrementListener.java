package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

/**
 * Increments the seek bar by one step, up to its maximum.
 */
class SeekBarIncrementListener implements View.OnClickListener {
	final MainActivity activity;
	final SeekBar bar;
	
	SeekBarIncrementListener(MainActivity activity, SeekBar bar) {
		this.activity = activity;
		this.bar = bar;
	}
	
	@Override
	public void onClick(View view) {
		int progress = bar.getProgress();
		if (progress < bar.getMax()) {
			bar.setProgress(progress + 1);
		}
	}
	
}
