/*
 * Loads candlestick data for an exchange and pair off the UI thread and hands it to a
 * ChartCallback. doInBackground picks a data source by exchange id, then tries pair-based sources,
 * then falls back to ChartUtils.fetchCandles. Some branches chart a substitute exchange and pair
 * and record them, so the result reports what is actually shown. The candles are sorted oldest
 * first and trimmed to maxCount. Any exception is returned as the result so onPostExecute can
 * route it to onError.
 */
package co.velvevo.ztrader.task;

import android.os.AsyncTask;

import co.velvevo.ztrader.callback.ChartCallback;
import co.velvevo.ztrader.chart.ChartData;
import co.velvevo.ztrader.chart.ChartException;
import co.velvevo.ztrader.keep.CurrencyPairCompat;
import co.velvevo.ztrader.util.ChartUtils;
import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.telvotro.cryptocharts.CryptoCharts;

import java.util.Collections;
import java.util.List;

import org.knowm.xchange.cryptsy.CryptsyCurrencyUtils;
import org.knowm.xchange.currency.CurrencyPair;

public class ChartLoader extends AsyncTask<String, Integer, Object> {
    private ChartCallback listener;
    private int exchangeId;
    private int maxCount;
    private String period;
    private CurrencyPair pair;
    /**
     * Minutes per candle, derived from period once in the constructor and passed to every source.
     */
    private int granularity;

    public ChartLoader(ChartCallback listener, int exchangeId, CurrencyPair pair, String period, int maxCount){
        this.listener = listener;
        this.exchangeId = exchangeId;
        this.maxCount = maxCount;
        this.period = period;
        this.pair = pair;
        granularity = ChartUtils.intervalToMinutes(period);
    }

    @Override
    protected Object doInBackground(String... params) {
        // The branch order matters: exchange-id branches are tried before the pair-based ones, so
        // a BTC/USD pair on a listed exchange uses that exchange's own branch.
        try {
            String base = pair.base.getCurrencyCode();
            String counter = pair.counter.getCurrencyCode();
            // Compares pairs by base and counter codes, both against the fixed pairs below and
            // against the Poloniex pair list.
            CurrencyPairCompat compat = new CurrencyPairCompat(base, counter);
            List data;
            if(exchangeId == ExchangeConfig.exchIndexBter) {
                data = CryptoCharts.getBterData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBitVc) {
                data = CryptoCharts.getHuobiData(base, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexHuobi) {
                data = CryptoCharts.getHuobiData(base, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexKraken) {
                data = CryptoCharts.getKrakenData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexOkCoinCom) {
                data = CryptoCharts.getOkCoinData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexOkCoinCn) {
                data = CryptoCharts.getOkCoinData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexPoloniex) {
                data = CryptoCharts.getPoloniexData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBleutrade) {
                data = CryptoCharts.getBleutradeData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexCryptsy){
                // This source is queried by a market id converted from the pair, rather than by
                // currency codes.
                data = CryptoCharts.getCryptsyData(CryptsyCurrencyUtils.convertToMarketId(pair), granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexEmpoEx){
                data = CryptoCharts.getEmpoExData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBitfinex) {
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBitstamp) {
                data = CryptoCharts.getBitcoinWisdomData("bitstamp", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBittrex && CurrencyPairStore.getPairCompats(ExchangeConfig.exchIndexPoloniex).contains(compat)) {
                data = CryptoCharts.getPoloniexData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexGatecoin) {
                data = CryptoCharts.getPoloniexData(base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBTCChina) {
                data = CryptoCharts.getBitcoinWisdomData("btcchina", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexCEXIO) {
                data = CryptoCharts.getBitcoinWisdomData("cexio", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexBtce) {
                data = CryptoCharts.getBitcoinWisdomData("btce", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexTaurus) {
                data = CryptoCharts.getBitcoinWisdomData("quadrigacx", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexGdax) {
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexItBit) {
                // Charts Bitfinex BTC/USD whatever pair was asked for, and rewrites exchangeId and
                // pair so the ChartData names that source.
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", "BTC", "USD", granularity, maxCount);
                exchangeId = ExchangeConfig.exchIndexBitfinex;
                pair = CurrencyPair.BTC_USD;
            } else if(exchangeId == ExchangeConfig.exchIndexBitkonan) {
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", base, counter, granularity, maxCount);
            } else if(exchangeId == ExchangeConfig.exchIndexIndepReserve) {
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", "BTC", "USD", granularity, maxCount);
                exchangeId = ExchangeConfig.exchIndexBitfinex;
                pair = CurrencyPair.BTC_USD;
            } else if(compat.equals(new CurrencyPairCompat("BTC", "USD"))) {
                data = CryptoCharts.getBitcoinWisdomData("bitfinex", "BTC", "USD", granularity, maxCount);
                exchangeId = ExchangeConfig.exchIndexBitfinex;
                pair = CurrencyPair.BTC_USD;
            } else if(compat.equals(new CurrencyPairCompat("ETH", "BTC"))) {
                data = CryptoCharts.getPoloniexData(base, counter, granularity, maxCount);
            } else if(compat.equals(new CurrencyPairCompat("BTC", "CNY"))) {
                data = CryptoCharts.getBitcoinWisdomData("btcchina", base, counter, granularity, maxCount);
            } else {
                // no direct source: the fallback may substitute another exchange and pair
                ChartData chartData = ChartUtils.fetchCandles(exchangeId, pair, period);
                data = chartData.getCandles();
                exchangeId = chartData.getExchange();
                pair = chartData.getPair();
            }
            // A null list from a source makes the sort throw, and the catch turns that into an
            // error result.
            Collections.sort(data, new CandlestickComparator(this));
            // Removes from the front of the sorted list, which drops the oldest candles: 120
            // candles with maxCount 100 lose the first 20. A maxCount of 0 or less empties the
            // list, which onPostExecute reports as no data.
            while(data.size() > maxCount){
                data.remove(0);
            }
            return new ChartData(exchangeId, pair, period, data);
        } catch (Exception e) {
            e.printStackTrace();
            // Returned rather than thrown, so that onPostExecute, on the UI thread, can pass it to
            // the listener.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(result instanceof ChartData){
            ChartData chartData = (ChartData) result;
            // A null or empty candle list is reported as a ChartException instead of a result.
            if(chartData.getCandles() != null && !chartData.getCandles().isEmpty()){
                listener.onResult(chartData);
            } else {
                listener.onError(new ChartException("No chart data received."));
            }
        } else if(result instanceof Exception){
            listener.onError((Exception) result);
        }
    }
}
