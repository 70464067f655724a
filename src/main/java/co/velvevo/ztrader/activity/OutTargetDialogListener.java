/*
 * Handles the confirm button of a seek-bar dialog: it may save the bar position, then writes into
 * the amount input half the base balance scaled by the kept fraction, reporting failures through
 * the activity.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of the base currency balance, reduced by the seek bar
 * percentage.
 */
class OutTargetDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final CheckBox checkBox;
	final SeekBar seekBar;
	final BigDecimal total;
		
	OutTargetDialogListener(MainActivity activity, CheckBox checkBox, SeekBar seekBar, BigDecimal total) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.seekBar = seekBar;
		this.total = total;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Remember the seek bar position
		if (checkBox.isChecked()) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			// OutPercentDialogListener writes this same key, so the two dialogs overwrite each
			// other's saved position.
			editor.putInt(activity.currentExchange + "-" + activity.currencyPair + "-out", seekBar.getProgress());
			editor.commit();
		}
		
		try {		
			// Example: total 100 and progress 2000 give (100 − 20) / 100 = 0.8.
			BigDecimal percentage = total.subtract(new BigDecimal(seekBar.getProgress() / 100.0 + "")).divide(total, activity.amountContext);
		    // A base balance of 3 halves to 1.5, and 1.5 times 0.8 gives 1.2; a zero total makes
		    // the earlier divide throw, which is caught below.
		    activity.amountInput.setText(activity.baseBalance.divide(new BigDecimal("2"), activity.amountContext).multiply(percentage, activity.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}
}
