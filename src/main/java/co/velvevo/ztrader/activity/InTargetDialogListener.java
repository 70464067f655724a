package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of what the counter balance buys at the entered price (or the
 * last price), reduced by the seek bar percentage.
 */
class InTargetDialogListener implements DialogInterface.OnClickListener {
	final MainActivity a;
	final CheckBox checkBox;
	final SeekBar seekBar;
	final BigDecimal total;
		
	InTargetDialogListener(MainActivity a, CheckBox checkBox, SeekBar seekBar, BigDecimal total) {
		this.a = a;
		this.checkBox = checkBox;
		this.seekBar = seekBar;
		this.total = total;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Remember the seek bar position
		if (checkBox.isChecked()) {
			SharedPreferences.Editor editor = a.prefs.edit();
			editor.putInt(a.currentExchange + "-" + a.currencyPair + "-in", seekBar.getProgress());
			editor.commit();
		}
		
		BigDecimal amonund = a.lastPrice;
		if (a.priceInput.getText().toString().equals("")) {
			amonund = a.lastPrice;
		} else { 
			try {
				amonund = new BigDecimal(a.priceInput.getText().toString());
			} catch (Exception e) {
				amonund = a.lastPrice;
			}
		}
		
		try {		
			BigDecimal percentage = total.subtract(new BigDecimal(seekBar.getProgress() / 100.0 + "")).divide(total, a.amountContext);
		    a.amountInput.setText(a.counterBalance.divide(amonund, a.amountContext).divide(new BigDecimal("2", a.amountContext)).multiply(percentage, a.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}
}
