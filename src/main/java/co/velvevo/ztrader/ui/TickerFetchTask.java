/*
 * Fetches the last traded price of one pair on a background thread, using a new exchange
 * instance's polling market data service. It then posts the price to the amount field through
 * PriceTextUpdate.
 */
package co.velvevo.ztrader.ui;

import java.math.BigDecimal;
import java.util.TimerTask;

import org.knowm.xchange.currency.CurrencyPair;

import co.velvevo.ztrader.util.ExchangeConfig;

class TickerFetchTask extends TimerTask {
    final PairSpinnerSelectListener listener;
    final int exchangeId;
    final CurrencyPair pair;

    public void run() {
        try {
            BigDecimal last = ExchangeConfig.createExchange(this.exchangeId).getPollingMarketDataService().getTicker(this.pair).getLast();
            this.listener.fragment.activity.runOnUiThread(new PriceTextUpdate(this, last));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TickerFetchTask(PairSpinnerSelectListener listener, int exchangeId, CurrencyPair pair) {
        super();
        this.listener = listener;
        this.exchangeId = exchangeId;
        this.pair = pair;
    }
}
