/*
 * Fluent builder that collects the context, exchange index, pair and trade service for
 * TradeHistoryTask. It has no build method: execute makes a new task and starts it at once, so
 * each call runs a separate fetch. Fields left unset stay null or 0 and are passed through
 * unchanged.
 */
package co.velvevo.ztrader.task;

import android.content.Context;

import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.service.polling.trade.PollingTradeService;

public class TradeHistoryTaskBuilder {

    private Context context;
    private int exchange;

    private CurrencyPair currencyPair;
    private PollingTradeService tradeService;

    public TradeHistoryTaskBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public TradeHistoryTaskBuilder withExchange(int exchange) {
        this.exchange = exchange;
        return this;
    }

    public TradeHistoryTaskBuilder withCurrencyPair(CurrencyPair currencyPair) {
        this.currencyPair = currencyPair;
        return this;
    }

    public TradeHistoryTaskBuilder withTradeService(PollingTradeService tradeService) {
        this.tradeService = tradeService;
        return this;
    }

    public void execute() {
        new TradeHistoryTask(context, exchange, currencyPair, tradeService).execute();
    }
}
