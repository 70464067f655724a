/*
 * On each timer tick, builds an exchange for the chart's exchange id and fetches the ticker for
 * the chart's pair. The last price is posted to the UI thread through PriceDisplayTask; any
 * exception posts LabelUpdateRunnable instead.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.dto.marketdata.Ticker;
import org.knowm.xchange.service.polling.marketdata.PollingMarketDataService;

import co.velvevo.ztrader.util.ExchangeConfig;

class TickerPollTask extends TimerTask {
    final ChartActivity activity;

    TickerPollTask(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The exchange is created again on every run rather than reused between ticks.
            Exchange exchange = ExchangeConfig.createExchange(activity.exchangeId);
            PollingMarketDataService marketDataService = exchange.getPollingMarketDataService();
            Ticker ticker = marketDataService.getTicker(activity.currencyPair);
            activity.runOnUiThread(new PriceDisplayTask(this, ticker.getLast()));
        } catch (Exception e) {
            activity.runOnUiThread(new LabelUpdateRunnable(this));
        }
    }
}
