/*
 * Recomputes the percent label each time the seek bar moves, by the user or in code, from progress
 * divided by a fixed divisor.
 */
package co.velvevo.ztrader.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Keeps the percent display in sync with the seek bar progress.
 */
class SliderPercentListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;
	/**
	 * Progress is divided by this, so a divisor of 100 shows progress 2550 as 25.50%.
	 */
	final BigDecimal divisor;
	final TextView percentView;
	
	SliderPercentListener(MainActivity activity, BigDecimal divisor, TextView percentView) {
		this.activity = activity;
		this.divisor = divisor;
		this.percentView = percentView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Four significant digits, floored, so 12345 / 100 gives 123.4 rather than 123.45.
		BigDecimal percent = new BigDecimal(String.valueOf(progress)).divide(divisor, new MathContext(4, RoundingMode.FLOOR));
		// Pads to two decimals, so 123.4 displays as 123.40%.
		percentView.setText(percent.setScale(2) + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
