package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to what the counter balance buys at the entered price, or at the last
 * price plus ten percent when none is entered.
 */
class SimplePriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity a;
		
	SimplePriceDialogListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Entered price, or the last price plus ten percent
			BigDecimal amonund = a.priceInput.getText().toString().equals("") ? a.lastPrice.multiply(new BigDecimal("1.1"), a.amountContext) : new BigDecimal(a.priceInput.getText().toString());
		    a.amountInput.setText(a.counterBalance.divide(amonund, a.amountContext).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}
}
