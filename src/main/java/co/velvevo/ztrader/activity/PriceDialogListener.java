package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of what the counter balance buys at the entered price, or at
 * the last price when none is entered.
 */
class PriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
		
	PriceDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BigDecimal price = activity.lastPrice;
		if (activity.priceInput.getText().toString().equals("")) {
			price = activity.lastPrice;
		} else { 
			try {
				price = new BigDecimal(activity.priceInput.getText().toString());
			} catch (Exception e) {
				price = activity.lastPrice;
			}
		}
			
		try {		
			activity.amountInput.setText(activity.counterBalance.divide(price, activity.amountContext).divide(new BigDecimal("2", activity.amountContext)).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}
}
