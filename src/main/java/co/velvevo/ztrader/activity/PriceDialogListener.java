package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Sets the order amount to half of what the counter balance buys at the entered price, or at
 * the last price when none is entered.
 */
class PriceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity a;
		
	PriceDialogListener(MainActivity a) {
		this.a = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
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
			a.amountInput.setText(a.counterBalance.divide(amonund, a.amountContext).divide(new BigDecimal("2", a.amountContext)).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
			a.reportError(e);
		}
	}
}
