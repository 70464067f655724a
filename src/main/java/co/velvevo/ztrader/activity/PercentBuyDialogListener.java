package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.math.BigDecimal;

/**
 * Sets the order amount to what the counter balance buys at the entered price (or the last
 * price plus ten percent), reduced by the seek bar percentage.
 */
class PercentBuyDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final CheckBox checkBox;
	final SeekBar seekBar;
	final BigDecimal total;
		
	PercentBuyDialogListener(MainActivity activity, CheckBox checkBox, SeekBar seekBar, BigDecimal total) {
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
			editor.putInt(activity.currentExchange + "-" + activity.currencyPair + "-in", seekBar.getProgress());
			editor.commit();
		}
		
		try { 	
			// Entered price, or the last price plus ten percent
			BigDecimal price = activity.priceInput.getText().toString().equals("") ? activity.lastPrice.multiply(new BigDecimal("1.1"), activity.amountContext) : new BigDecimal(activity.priceInput.getText().toString());
			BigDecimal percent = total.subtract(new BigDecimal(seekBar.getProgress() / 100.0 + "")).divide(total, activity.amountContext);
	
		    activity.amountInput.setText(activity.counterBalance.divide(price, activity.amountContext).multiply(percent, activity.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}
}
