package co.velvevo.ztrader.chart;

import com.github.telvotro.cryptocharts.dto.Candlestick;

import java.util.List;

import org.knowm.xchange.currency.CurrencyPair;

/**
 * Candles for one exchange and pair. The label has no getter and only appears in toString.
 */
public class ChartData {

    private int exchange;
    private CurrencyPair pair;
    private List<Candlestick> candles;
    private String label;

    public ChartData(final int ex, final CurrencyPair p, final String la, final List<Candlestick> cd) {
        exchange = ex;
        pair = p;
        label = la;
        candles = cd;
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
