package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.RoundingMode;

/**
 * Sets the order amount to the whole base currency balance, floored to the amount precision.
 */
class BasePriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
		
	BasePriceDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
		    activity.amountInput.setText(activity.baseBalance.setScale(activity.amountContext.getPrecision(), RoundingMode.FLOOR).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			activity.reportError(e);
		}
	}
}
