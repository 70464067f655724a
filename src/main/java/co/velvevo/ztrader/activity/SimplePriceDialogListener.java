package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to what the counter balance buys at the entered price, or at the last
 * price plus ten percent when none is entered.
 */
class SimplePriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
		
	SimplePriceDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Entered price, or the last price plus ten percent
			BigDecimal price = activity.priceInput.getText().toString().equals("") ? activity.lastPrice.multiply(new BigDecimal("1.1"), activity.amountContext) : new BigDecimal(activity.priceInput.getText().toString());
		    activity.amountInput.setText(activity.counterBalance.divide(price, activity.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}
}
