/*
 * Writes a fetched price into the amount field on the UI thread without trailing zeros or an
 * exponent: 250.5000 becomes "250.5" and 1E+3 becomes "1000".
 */
package co.velvevo.ztrader.ui;

import java.math.BigDecimal;

class PriceTextUpdate implements Runnable {
    public void run() {
        this.task.listener.amountField.setText(this.price.stripTrailingZeros().toPlainString());
    }

    final TickerFetchTask task;
    final BigDecimal price;

    PriceTextUpdate(TickerFetchTask task, BigDecimal decimal) {
        this.task = task;
        this.price = decimal;
    }
}
