package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.SeekBar;

/**
 * Decrements the seek bar by one step, down to zero.
 */
class SeekBarDecrementListener implements View.OnClickListener {
	final MainActivity a;
	final SeekBar bar;
	
	SeekBarDecrementListener(MainActivity a, SeekBar bar) {
		this.a = a;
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
