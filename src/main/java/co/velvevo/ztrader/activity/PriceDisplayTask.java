/*
 * Writes a ticker price into the activity's price view as base code, price and counter code; for
 * example, 250.5000 appears as BTC: 250.5 USD. It skips the update when the view or the price is
 * null.
 */
package co.velvevo.ztrader.activity;

import java.math.BigDecimal;

class PriceDisplayTask implements Runnable {
        final TickerPollTask outer;
        final BigDecimal price;
        PriceDisplayTask(TickerPollTask outer, BigDecimal price){
            this.outer = outer;
            this.price = price;
        }
        public void run() {
            if (outer.activity.priceView != null && price != null)
                outer.activity.priceView.setText(outer.activity.currencyPair.base.getCurrencyCode()
                    + ": " + price.stripTrailingZeros().toPlainString() + " " + outer.activity.currencyPair.counter.getCurrencyCode());
        }
    }
