package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of the user's base currency balance.
 */
class HalfPriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity a;
		
	HalfPriceDialogListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
		    a.amountInput.setText(a.baseBalance.divide(new BigDecimal("2"), a.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}	
}
