package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of the user's base currency balance.
 */
class HalfPriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
		
	HalfPriceDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
		    activity.amountInput.setText(activity.baseBalance.divide(new BigDecimal("2"), activity.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}	
}
