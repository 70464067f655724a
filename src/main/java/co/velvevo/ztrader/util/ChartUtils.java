/*
 * Fetches candlestick data for an exchange, currency pair and interval by scraping a remote HTML
 * chart page, and provides small helpers for drawing it. buildChartUrl joins three numeric codes
 * from exchangeCode, intervalCode and currencyCode. fetchCandles requests that URL with Jsoup,
 * reads the exchange and pair from the page title, and parses the first table into Candlestick
 * objects wrapped in ChartData. Interval strings are a unit letter M, H, D or W followed by a
 * count. toStockPoints converts candles into chart points, and screenUnit sizes layout in
 * sixtieths of the screen.
 */
package co.velvevo.ztrader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import co.velvevo.ztrader.chart.ChartData;

import com.github.telvotro.cryptocharts.CryptoCharts;
import com.github.telvotro.cryptocharts.dto.Candlestick;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.knowm.xchange.currency.Currency;
import org.knowm.xchange.currency.CurrencyPair;
import org.stockchart.utils.StockDataGenerator;

/**
 * Helper functions for charting functionality
 *
 */
@SuppressLint("SimpleDateFormat")
public class ChartUtils {

    /**
     * Reads the unit from the first character and the count from what remains once every M, H, D
     * and W is stripped, then multiplies. "H4" gives 60 * 4 = 240, "D3" gives 1440 * 3 = 4320, and
     * an empty string throws from charAt.
     */
    public static int intervalToMinutes(String interval) {
        char type = interval.charAt(0);
        int quantity = Integer.parseInt(interval.replace("M", "").
                replace("H", "").replace("D", "").replace("W", ""));

        if (type == 'M') {
            return quantity; // do not multiply by 1
        } else if (type == 'H') {
            return 60 * quantity;
        } else if (type == 'D') {
            return 60 * 24 * quantity;
        } else if (type == 'W') {
            return 60 * 24 * 7 * quantity;
        } else {
            // Reached only when the string starts with something other than a unit letter yet
            // still parses, such as "5", which yields 60 regardless of the count.
            return 60;
        }
    }

    /**
     * Picks the ex parameter of the chart request from the exchange index, usually splitting on
     * whether the base currency is BTC (ignoring case). Unlisted indices give 8 for LTC/CNY and 0
     * otherwise.
     */
    public static int exchangeCode(int exchangeIndex, CurrencyPair currencyPair) {
        // Every branch below assigns a value except the exchIndexCryptsy branch for a non-BTC
        // base, which is the only path that returns this starting 2.
        int exchangeCode = 2;

        if (exchangeIndex == ExchangeConfig.exchIndexBitfinex) {
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 7;
            } else {
                exchangeCode = 9;
            }
        } else if (exchangeIndex == ExchangeConfig.exchIndexBitstamp) {
            exchangeCode = 2;
        } else if (exchangeIndex == ExchangeConfig.exchIndexBtce) {
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 1;
            } else {
                exchangeCode = 0;
            }
        } else if (exchangeIndex == ExchangeConfig.exchIndexCryptsy) { // Cryptsy
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 6;
            }
        } else if (exchangeIndex == ExchangeConfig.exchIndexMintPal) { // MintPal
            exchangeCode = 7;
        } else if (exchangeIndex == ExchangeConfig.exchIndexOkCoinCn) { // OKCoin, non-USD
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 0;
            } else {
                exchangeCode = 8;
            }
        } else if (exchangeIndex == ExchangeConfig.exchIndexOkCoinCom) { // OKCoin, USD
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 0;
            } else {
                exchangeCode = 8;
            }
        } else if (exchangeIndex == ExchangeConfig.exchIndexBTCChina) {
            if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
                exchangeCode = 5;
            } else {
                exchangeCode = 11;
            }
        } else if (currencyPair.equals(CurrencyPair.LTC_CNY)) {
            exchangeCode = 8;
        } else {
            exchangeCode = 0;
        }
        return exchangeCode;
    }

    /**
     * Maps the pair to the cu parameter, with one numbering for BTC-based pairs and another for
     * every other base. For example, BTC/EUR gives 1 and LTC/USD also gives 1.
     */
    public static int currencyCode(CurrencyPair currencyPair) {
        // Counters not listed keep this 0, so they share the USD code under a BTC base and the BTC
        // code under any other base.
        int currencyCode = 0;
        // BTC Crosses
        if (currencyPair.base.getCurrencyCode().equalsIgnoreCase("BTC")) {
            if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("USD")) {
                currencyCode = 0;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("EUR")) {
                currencyCode = 1;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("RUR")) {
                currencyCode = 2;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("GBP")) {
                currencyCode = 3;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("PLN")) {
                currencyCode = 5;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("CNY")) {
                currencyCode = 7;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("CNH")) {
                currencyCode = 8;
            }
        } else {
            // Other base currencies
            if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("BTC")) {
                currencyCode = 0;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("USD")) {
                currencyCode = 1;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("EUR")) {
                currencyCode = 2;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("RUR")) {
                currencyCode = 3;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("LTC")) {
                currencyCode = 4;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("CNY")) {
                currencyCode = 5;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("CNH")) {
                currencyCode = 6;
            } else if (currencyPair.counter.getCurrencyCode().equalsIgnoreCase("GBP")) {
                currencyCode = 7;
            }
        }

        return currencyCode;
    }

    /**
     * Lower-cases the base currency into the script name, then appends ex, tz and cu in that
     * order. For LTC/USD at "M5" on an index none of exchangeCode's branches match, this gives
     * raw_ltc.php with ex=0, tz=1 and cu=1.
     */
    @SuppressLint("DefaultLocale")
    public static String buildChartUrl(int exchangeIndex, CurrencyPair currencyPair, String interval) {
        // Example:
        //
        // http://dc-charts.com/raw_btc.php?ex=4&tz=4&cu=0
        //

        return "http://dc-charts.com/raw_" + currencyPair.base.getCurrencyCode().toLowerCase()
                +".php?ex=" + exchangeCode(exchangeIndex, currencyPair)
                + "&tz=" + intervalCode(interval)
                + "&cu=" + currencyCode(currencyPair);
    }

    /**
     * Numbers the nine strings of the fallback list in intervalsFor from 0 for "M1" to 8 for "W1".
     * Matching is exact and case-sensitive, so "h1" or "H12" gets the starting 4, the same as
     * "H1".
     */
    private static int intervalCode(String interval) {
        int intervalCode = 4;

        switch (interval) {
            case "M1":
                intervalCode = 0;
                break;
            case "M5":
                intervalCode = 1;
                break;
            case "M15":
                intervalCode = 2;
                break;
            case "M30":
                intervalCode = 3;
                break;
            case "H1":
                intervalCode = 4;
                break;
            case "H4":
                intervalCode = 5;
                break;
            case "D1":
                intervalCode = 6;
                break;
            case "D3":
                intervalCode = 7;
                break;
            case "W1":
                intervalCode = 8;
                break;
        }

        return intervalCode;
    }

    /**
     * Returns one of the CryptoCharts arrays for the listed indices. These are returned by
     * reference, so writing into the result changes them for later calls; only the fallback list
     * is built fresh.
     */
    public static String[] intervalsFor(int exchangeIndex) {
        String[] intervals;

        // Polo
        if (exchangeIndex == ExchangeConfig.exchIndexPoloniex) {
            intervals = CryptoCharts.POLONIEX_INTERVALS;
        }
        else if (exchangeIndex == ExchangeConfig.exchIndexBittrex) {
            intervals = CryptoCharts.POLONIEX_INTERVALS;
        }
        else if (exchangeIndex == ExchangeConfig.exchIndexGatecoin) {
            intervals = CryptoCharts.POLONIEX_INTERVALS;
        }
        // Kraken
        else if (exchangeIndex == ExchangeConfig.exchIndexKraken) {
            intervals = CryptoCharts.KRAKEN_INTERVALS;
        }
        // BTER
        else if (exchangeIndex == ExchangeConfig.exchIndexBter) {
            intervals = CryptoCharts.BTER_INTERVALS;
        }
        // OKCoin
        else if (exchangeIndex == ExchangeConfig.exchIndexOkCoinCom || exchangeIndex == ExchangeConfig.exchIndexOkCoinCn) {
            intervals = CryptoCharts.OKCOIN_COM_INTERVALS;
        }
        // Huobi-style intervals
        else if (exchangeIndex == ExchangeConfig.exchIndexBitVc || exchangeIndex == ExchangeConfig.exchIndexHuobi) {
            intervals = CryptoCharts.HUOBI_INTERVALS;
        }
        // Cryptsy
        else if (exchangeIndex == ExchangeConfig.exchIndexCryptsy) {
            intervals = CryptoCharts.CRYPTSY_INTERVALS;
        }
        // BleuTrade
        else if (exchangeIndex == ExchangeConfig.exchIndexBleutrade) {
            intervals = CryptoCharts.BLEUTRADE_INTERVALS;
        }
        // Empoex
        else if (exchangeIndex == ExchangeConfig.exchIndexEmpoEx) {
            intervals = CryptoCharts.EMPOEX_INTERVALS;
        } else if ((exchangeIndex == ExchangeConfig.exchIndexBitfinex) || (exchangeIndex == ExchangeConfig.exchIndexBitstamp) || (exchangeIndex == ExchangeConfig.exchIndexBtce) || (exchangeIndex == ExchangeConfig.exchIndexBTCChina)
            || (exchangeIndex == ExchangeConfig.exchIndexCEXIO) || (exchangeIndex == ExchangeConfig.exchIndexTaurus)) {
            intervals = CryptoCharts.BW_INTERVALS;
        }

        // All others
        else {
            intervals = new String[] {
                    "M1", "M5", "M15", "M30", "H1", "H4", "D1", "D3", "W1"
            };
        }

        return intervals;
    }

    /**
     * Builds a new yyyy-MM-dd HH:mm formatter on each call and reads times as UTC.
     * SimpleDateFormat keeps mutable parse state, so one instance should not be shared across
     * threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static DateFormat createDateFormat(int intervalCode) {
        DateFormat df;
        // parse the datetime accordingly
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Timestamps are read as UTC.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df;
    }

    /**
     * Parses the downloaded page in three steps: the title sets the detected index and may replace
     * the pair; the first table must exist; each row from the third onward becomes one
     * Candlestick. Title failures and bad rows are swallowed, so the result can be empty.
     */
    public static ChartData fetchCandles(int exchangeIndex,
                                           CurrencyPair currencyPair,
                                           String interval) throws IOException, SocketTimeoutException {
        List<Candlestick> candles = new ArrayList<>();

        DateFormat dateFormat = createDateFormat(intervalCode(interval));

        String url = buildChartUrl(exchangeIndex, currencyPair, interval);
        Document doc;

        // A blocking HTTP GET; network failures and timeouts surface as IOException or its
        // subclass SocketTimeoutException.
        doc = Jsoup.connect(url).get();

        int detectedIndex = -1;
        try {
            Elements title = doc.getElementsByTag("title");
            String titleText = title.get(0).text();

            // The checks run in order and the first matching substring wins, so a title naming two
            // exchanges goes to the earlier one.
            if (titleText.contains("Bitcurex")) {
                detectedIndex = ExchangeConfig.exchIndexBitcurex;
            } else if (titleText.contains("Bitfinex")) {
                detectedIndex = ExchangeConfig.exchIndexBitfinex;
            } else if (titleText.contains("Bitstamp")) {
                detectedIndex = ExchangeConfig.exchIndexBitstamp;
            } else if (titleText.contains("MintPal")) {
                detectedIndex = ExchangeConfig.exchIndexMintPal;
            } else if (titleText.contains("BTC-E")) {
                detectedIndex = ExchangeConfig.exchIndexBtce;
            } else if (titleText.contains("BTCChina")) {
                detectedIndex = ExchangeConfig.exchIndexBTCChina;
            } else if (titleText.contains("OKCoin")) {
                // The title alone cannot tell the two exchIndexOkCoin variants apart, so the
                // counter currency decides: USD gives exchIndexOkCoinCom and anything else
                // exchIndexOkCoinCn.
                if (currencyPair.counter.equals(Currency.USD)) {
                    detectedIndex = ExchangeConfig.exchIndexOkCoinCom;
                } else {
                    detectedIndex = ExchangeConfig.exchIndexOkCoinCn;
                }
            } else if (titleText.contains("Cryptsy")) {
                detectedIndex = ExchangeConfig.exchIndexCryptsy;
            } else if (titleText.contains("CEX.IO")) {
                detectedIndex = ExchangeConfig.exchIndexCEXIO;
            } else if (titleText.contains("Btc38")) {
                detectedIndex = ExchangeConfig.exchIndexBtc38;
            }

            // Takes the text between the first '(' and first ')' and splits it on '/', so
            // "(LTC/BTC)" yields LTC/BTC. A title without these throws here, which keeps the
            // caller's pair but any index already detected.
            String sub = titleText.substring(
                    titleText.indexOf("(")+1, titleText.indexOf(")"));
            String[] parts = sub.split("/");
            currencyPair = new CurrencyPair(parts[0], parts[1]);
        } catch (Exception e) {
            // If this fails, that's okay. This is not crucial to the functionality.
            // If we cannot parse the title, then the currency pair passed in is returned
            // and the exchange index stays at whatever was detected so far (-1 if none).
            e.printStackTrace();
        }

        Elements tables = doc.getElementsByTag("table");

        if (tables == null || tables.isEmpty()) {
            throw(new IOException());
        }

        Element table = tables.get(0);
        Elements rows = table.getElementsByTag("tr");
        DateFormat onlyTimeDf = new SimpleDateFormat("yyyy-MM-dd");
        onlyTimeDf.setTimeZone(TimeZone.getTimeZone("UTC"));

        for (int x = 2; x < rows.size(); x++) {
            // An exception in one row, such as a missing cell or an unparsable number or date,
            // abandons only that row.
            try {
                // Cells with a rowspan attribute are dropped so the rest line up: time at 1, then
                // high, low, open, close and volume at 2 through 6.
                Elements rowItems = rows.get(x).select("td:not([rowspan])");

                Candlestick.Builder candleBuilder = new Candlestick.Builder();

                String timeStr = rowItems.get(1).text();

                // For short intervals the timestamp is just a time (i.e. 9:54), so today's
                // UTC date is prepended.
                if (intervalCode(interval) <= 1) { // m1, m5
                    timeStr = onlyTimeDf.format(new Date()) + " " + timeStr;
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat.parse(timeStr));
                // A parsed time later than now belongs to the previous day and is moved back
                // 86,400,000 ms. At 00:10 UTC, a row reading 23:55 parses as today 23:55 and
                // becomes yesterday 23:55. This check applies to every interval.
                if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                    // extra minus one day
                    cal.setTimeInMillis(cal.getTimeInMillis() - (24 * 3600 * 1000));
                }

                candleBuilder.setTimestamp(cal.getTime());
                // Spaces are removed so grouped digits such as "1 234.5" parse as 1234.5; other
                // non-numeric text throws and drops the row.
                candleBuilder.setHigh(new BigDecimal(
                        rowItems.get(2).text().replace(" ","")));
                candleBuilder.setLow(new BigDecimal(
                        rowItems.get(3).text().replace(" ","")));
                candleBuilder.setOpen(new BigDecimal(
                        rowItems.get(4).text().replace(" ","")));
                candleBuilder.setClose(new BigDecimal(
                        rowItems.get(5).text().replace(" ","")));
                candleBuilder.setVolume(new BigDecimal(
                        rowItems.get(6).text().replace(" ","")));

                Candlestick candle = candleBuilder.build();

                candles.add(candle);
            } catch (Exception e) {
                // Do nothing. Just ignore the corrupt record.
            }
        }

        // detectedIndex is -1 when nothing was recognised; the candles keep the table's row order.
        return new ChartData(detectedIndex, currencyPair, interval, candles);
    }

    public static List<StockDataGenerator.Point> toStockPoints(List<Candlestick> candlesticks) {
        List<StockDataGenerator.Point> points = new ArrayList<>();
        for (Candlestick candlestick : candlesticks) {
            points.add(ChartUtils.toStockPoint(candlestick));
        }

        return points;
    }

    public static StockDataGenerator.Point toStockPoint(Candlestick candlestick) {
        // The generator only supplies a Point instance. The six fields dt, h, l, o, c and v are
        // set on both branches below, so their getNextPoint values never reach the caller. Null
        // candle fields become the current time or 0.
        StockDataGenerator.Point point = new StockDataGenerator().getNextPoint();

        if (candlestick.getTimestamp() != null) {
            point.dt = candlestick.getTimestamp();
        } else {
            point.dt = new Date();
        }

        if (candlestick.getHigh() != null) {
            point.h = candlestick.getHigh().doubleValue();
        } else {
            point.h = 0;
        }

        if (candlestick.getLow() != null) {
            point.l = candlestick.getLow().doubleValue();
        } else {
            point.l = 0;
        }

        if (candlestick.getOpen() != null) {
            point.o = candlestick.getOpen().doubleValue();
        } else {
            point.o = 0;
        }

        if (candlestick.getClose() != null) {
            point.c = candlestick.getClose().doubleValue();
        } else {
            point.c = 0;
        }

        if (candlestick.getVolume() != null) {
            point.v = candlestick.getVolume().doubleValue();
        } else {
            point.v = 0;
        }

        return point;
    }

    /**
     * Get the size, in pixels, of the width (x) or height (y) of the screen, by dividing into
     * 60 units.
     * @param activity the current activity
     * @param x whether we are getting the x-value (width)
     * @return the 60th of the width or height. Units in pixels
     */
    public static float screenUnit(Activity activity, boolean x) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int devWidth = size.x;
        int devHeight = size.y;

        // Float division keeps the fraction: a 1080-pixel width gives 18.0 and a 1000-pixel one
        // about 16.67.
        float unitx = ((float) devWidth) / 60f;
        float unity = ((float) devHeight) / 60f;

        return x ? unitx : unity;
    }
}
