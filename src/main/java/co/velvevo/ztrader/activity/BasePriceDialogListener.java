package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.RoundingMode;

/**
 * Sets the order amount to the whole base currency balance, floored to the amount precision.
 */
class BasePriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity a;
		
	BasePriceDialogListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
		    a.amountInput.setText(a.baseBalance.setScale(a.amountContext.getPrecision(), RoundingMode.FLOOR).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}
}
