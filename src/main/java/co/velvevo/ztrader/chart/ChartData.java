/*
 * Holds one loaded candlestick series together with the exchange id, currency pair and label it
 * belongs to. The list reference is stored as passed. The label has no getter and only shows up in
 * toString.
 */
package co.velvevo.ztrader.chart;

import com.github.telvotro.cryptocharts.dto.Candlestick;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

public class ChartData {

    private int exchange;
    private CurrencyPair pair;
    private List<Candlestick> candles;
    private String label;

    public ChartData(final int exchange, final CurrencyPair pair, final String label, final List<Candlestick> candles) {
        this.exchange = exchange;
        this.pair = pair;
        this.label = label;
        this.candles = candles;
    }

    public int getExchange() {
        return exchange;
    }

    public CurrencyPair getPair() {
        return pair;
    }

    public List<Candlestick> getCandles() {
        return candles;
    }

    @Override
    public String toString() {
        return "ChartData [exchange=" + exchange + ", pair=" + pair + ", data=" + candles + ", label=" + label + "]";
    }
}
