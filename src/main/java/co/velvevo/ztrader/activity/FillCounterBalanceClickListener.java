/*
 * Fills the total field with the available balance of the current pair's counter currency. It does
 * nothing while account info is null.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

import java.math.BigDecimal;

final class FillCounterBalanceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (MainActivity.accountInfo != null) {
            final BigDecimal available = MainActivity.accountInfo.getWallet().getBalance(MainActivity.currencyPair.counter).getAvailable();
            MainActivity.totalInput.requestFocus();
            // A balance of 100.00 becomes 100, not the 1E+2 form that stripTrailingZeros alone
            // would print.
            MainActivity.totalInput.setText(available.stripTrailingZeros().toPlainString());
        }
    }
}
