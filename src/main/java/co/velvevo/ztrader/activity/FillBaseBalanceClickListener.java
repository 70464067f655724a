/*
 * Fills the amount field with the available balance of the current pair's base currency. It does
 * nothing while account info is null.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

import java.math.BigDecimal;

final class FillBaseBalanceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (MainActivity.accountInfo != null) {
            final BigDecimal available = MainActivity.accountInfo.getWallet().getBalance(MainActivity.currencyPair.base).getAvailable();
            MainActivity.amountInput.requestFocus();
            // stripTrailingZeros followed by toPlainString turns 1.2500 into 1.25 without exponent
            // notation.
            MainActivity.amountInput.setText(available.stripTrailingZeros().toPlainString());
        }
    }
}
