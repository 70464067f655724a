/*
 * Collects ChartLoader arguments through chained setters and starts a loader with them. Each
 * execute call builds and starts a new ChartLoader. Fields never set stay null or 0, and a
 * maxCount of 0 makes the loader report no data.
 */
package co.velvevo.ztrader.task;

import co.velvevo.ztrader.callback.ChartCallback;

import org.knowm.xchange.currency.CurrencyPair;

public class ChartLoaderBuilder {
    private ChartCallback listener;
    private int exchangeId;
    private CurrencyPair pair;
    private String period;
    private int maxCount;

    public ChartLoaderBuilder setListener(ChartCallback listener){
        this.listener = listener;
        return this;
    }

    public ChartLoaderBuilder setExchangeId(int exchangeId){
        this.exchangeId = exchangeId;
        return this;
    }

    public ChartLoaderBuilder setPair(CurrencyPair pair){
        this.pair = pair;
        return this;
    }

    public ChartLoaderBuilder setPeriod(String period){
        this.period = period;
        return this;
    }

    public ChartLoaderBuilder setMaxCount(int maxCount){
        this.maxCount = maxCount;
        return this;
    }

    public void execute(){
        new ChartLoader(listener, exchangeId, pair, period, maxCount).execute();
    }
}
