package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

/**
 * Decrements the seek bar by one step, down to zero.
 */
class SeekBarDecrementListener implements View.OnClickListener {
	final MainActivity activity;
	final SeekBar bar;
	
	SeekBarDecrementListener(MainActivity activity, SeekBar bar) {
		this.activity = activity;
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		int progress = bar.getProgress();
		if (progress > 0) {
			bar.setProgress(progress - 1);
		}
	}
	
}
