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
	final MainActivity a;
	final CheckBox checkBox;
	final SeekBar seekBar;
	final BigDecimal total;
		
	PercentBuyDialogListener(MainActivity a, CheckBox checkBox, SeekBar seekBar, BigDecimal total) {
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
		
		try { 	
			// Entered price, or the last price plus ten percent
			BigDecimal amonund = a.priceInput.getText().toString().equals("") ? a.lastPrice.multiply(new BigDecimal("1.1"), a.amountContext) : new BigDecimal(a.priceInput.getText().toString());
			BigDecimal percent = total.subtract(new BigDecimal(seekBar.getProgress() / 100.0 + "")).divide(total, a.amountContext);
	
		    a.amountInput.setText(a.counterBalance.divide(amonund, a.amountContext).multiply(percent, a.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}
}
