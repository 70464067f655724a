package co.velvevo.ztrader.task;

import co.velvevo.ztrader.callback.ChartCallback;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Collects ChartLoader arguments fluently. Unset fields stay null or zero, and each execute call
 * starts a new loader with the current values.
 */
public class ChartLoaderBuilder {
    private ChartCallback listener;
    private int exchangeId;
    private CurrencyPair pair;
    private String period;
    private int maxCount;

    public ChartLoaderBuilder setListener(ChartCallback l){
        listener = l;
        return this;
    }

    public ChartLoaderBuilder setExchangeId(int e){
        exchangeId = e;
        return this;
    }

    public ChartLoaderBuilder setPair(CurrencyPair p){
        pair = p;
        return this;
    }

    public ChartLoaderBuilder setPeriod(String p){
        period = p;
        return this;
    }

    public ChartLoaderBuilder setMaxCount(int m){
        maxCount = m;
        return this;
    }

    public void execute(){
        new ChartLoader(listener, exchangeId, pair, period, maxCount).execute();
    }
}
