package com.github.telvotro.cryptocharts;

import com.github.telvotro.cryptocharts.dto.Candlestick;
import com.github.telvotro.cryptocharts.dto.bittrex.BittrexCandlestick;
import com.github.telvotro.cryptocharts.dto.bittrex.BittrexResponse;
import com.github.telvotro.cryptocharts.dto.bleutrade.BleutradeCandlestick;
import com.github.telvotro.cryptocharts.dto.bleutrade.BleutradeChartReturn;
import com.github.telvotro.cryptocharts.dto.bter.BterResponse;
import com.github.telvotro.cryptocharts.dto.cexio.CexIoPrice;
import com.github.telvotro.cryptocharts.dto.poloniex.PoloniexCandlestick;
import com.github.telvotro.cryptocharts.dto.poloniex.PoloniexError;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * @description Intraday cryptocurrency OHLC data for exchanges
 */
public class CryptoCharts {
   /**
    * The user agent used for crawling
    */
   public static final String USER_AGENT = "Mozilla/5.0";
   
   /**
    * Valid coinbase bar intervals
    */
   public static final String[] COINBASE_INTERVALS = new String[] { "M1", "M5", "M15", "M30", "H1", "H4", "D1", "D3", "W1" };
   
   /**
    * Valid bitcoinwisdom bar intervals
    */
   public static final String[] BW_INTERVALS = new String[] { "M1", "M5", "M15", "M30", "H1", "H4", "D1", "D3", "W1" };
   
   /**
    * Valid poloniex bar intervals
    */
   public static final String[] POLONIEX_INTERVALS = new String[] { "M5", "M15", "M30", "H2", "H4", "D1" };
   
   /**
    * Valid kraken bar intervals
    */
   public static final String[] KRAKEN_INTERVALS = new String[] { "M5", "M15", "M30", "H1", "H4", "D1", "W1" };
   
   /**
    * Valid bittrex bar intervals
    */
   public static final String[] BITTREX_INTERVALS = new String[] { "M10", "M30", "H1", "H2", "H4", "H6", "H12", "D1", "D3", "W1" };
   
   /**
    * Valid bter bar intervals
    */
   public static final String[] BTER_INTERVALS = new String[] { "M5", "M15", "M30", "H1", "H8", "D1" };
   
   /**
    * Valid okcoin bar intervals
    */
   public static final String[] OKCOIN_COM_INTERVALS = new String[] { "M1", "M3", "M5", "M15", "M30", "H1", "H2", "H4", "H6", "H12", "D1", "D3", "W1" };
   
   /**
    * Valid huobi bar intervals
    */
   public static final String[] HUOBI_INTERVALS = new String[] { "M1", "M5", "M15", "M30", "H1", "D1", "W1" };
   
   /**
    * Valid cryptsy bar intervals
    */
   public static final String[] CRYPTSY_INTERVALS = new String[] { "M5", "M15", "M30", "H1", "H4", "D1" };
   
   /**
    * Valid bleutrade bar intervals
    */
   public static final String[] BLEUTRADE_INTERVALS = new String[] { "M5", "M15", "M30", "H1", "H4", "D1" };
   
   /**
    * Valid empoex bar intervals
    */
   public static final String[] EMPOEX_INTERVALS = new String[] { "M5", "M15", "M30", "H1", "H4", "D1" };
   
   /**
    * Valid lakeBTC bar intervals
    */
   public static final String[] LAKEBTC_INTERVALS = new String[] { "M5", "H1", "D1", "W1" };
   
   /**
    * Checks to see if the bar interval is one of the valid options
    * @param interval The bar interval in minutes
    * @param intervals String formatted symbols
    * @throws IllegalArgumentException if the bar interval is not contained in intervals
    */
   private static void checkInterval(int interval, String[] intervals) {
      // Minutes are mapped to the symbols used by the interval arrays, with integer division: 240
      // → "H4", 4320 → "D3", 10080 → "W1". Zero or negative minutes give "M0" or "M-5", which no
      // list contains, so they throw.
      String symbol = "";
      
      if (interval < 60) {
         symbol = "M" + interval;
      } else if (interval < 1440) {
         symbol = "H" + (interval / 60);
      } else if (interval < 10080) {
         symbol = "D" + (interval / 1440);
      } else {
         symbol = "W" + (interval / 10080);
      }
      
      if (!Arrays.asList(intervals).contains(symbol)) {
         throw new IllegalArgumentException("Invalid bar interval");
      }
   }
   
   /**
    * Spoofs an HTTP GET request and returns an InputStream
    * @param url The URL for the HTTP GET request
    * @return An InputStream of the response body
    * @throws IOException
    */
   private static InputStream spoof(String url) throws IOException {
      URL obj = new URL(url);
      HttpURLConnection con = (HttpURLConnection) obj.openConnection();
      // Requests carry a browser-style User-Agent. The caller owns the returned stream and must
      // close it; a non-success status makes getInputStream throw IOException.
      con.addRequestProperty("User-Agent", USER_AGENT);
      return con.getInputStream();
   }
   
   /**
    * Combines candlesticks into larger candles of the specified time period
    * @param candlesticks The list to be edited in-place
    * @param period Time period in minutes
    */
   private static void combineCandlesticks(List<Candlestick> candlesticks, int period) {
      List<Candlestick> newCandlesticks = new ArrayList<Candlestick>();
      
      // An empty list throws IndexOutOfBoundsException here, so every caller must supply at least
      // one candle.
      newCandlesticks.add(candlesticks.get(0));
      for (int i = 1; i < candlesticks.size(); i++) {
         Candlestick currCandle = candlesticks.get(i);
         // prevCandle is the same object as in the input list, so merging changes the caller's
         // Candlestick instances in place. Each bucket keeps its first open and its first
         // timestamp.
         Candlestick prevCandle = newCandlesticks.get(newCandlesticks.size() - 1);
         
         // Buckets are anchored on the first candle of each bucket, not on clock boundaries. With
         // period 15 and 5-minute candles at :00, :05, :10 and :15, the first three merge, and :15
         // starts a new bar because 900,000 ms have passed. The input must be sorted by ascending
         // timestamp.
         if (currCandle.getTimestamp().getTime() - prevCandle.getTimestamp().getTime() >= period * 60 * 1000L) {
            newCandlesticks.add(currCandle);
         } else {
            if (currCandle.getHigh().compareTo(prevCandle.getHigh()) == 1) prevCandle.setHigh(currCandle.getHigh());
            if (currCandle.getLow().compareTo(prevCandle.getLow()) == -1) prevCandle.setLow(currCandle.getLow());
            prevCandle.setClose(currCandle.getClose());
            prevCandle.setVolume(prevCandle.getVolume().add(currCandle.getVolume()));
         }
      }
      
      // Clearing and refilling the list, rather than returning a new one, keeps the caller's list
      // reference valid.
      candlesticks.clear();
      candlesticks.addAll(newCandlesticks);
   }
   
   /*
    * DATA
    */
   
   /**
    * Retrieves intraday OHLC data from coinbase.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getCoinbaseData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, COINBASE_INTERVALS);
      
      // granularity is in seconds, e.g. 15 minutes sends 900. Bars come back at that size, so no
      // merging is done.
      String urlPath = "https://api.exchange.coinbase.com/products/" + base.toUpperCase() + "-" + quote.toUpperCase() + "/candles?granularity=" + 60 * intervalMinutes;
      System.out.println(urlPath);
      URL url = new URL(urlPath);
      InputStreamReader json = new InputStreamReader(url.openStream());
      Gson gson = new Gson();
      
      Number[][] jsonCandles;
      try {
         jsonCandles = gson.fromJson(json, Number[][].class);
      } finally {
         json.close();
      }
      List<Candlestick> candlesticks = new ArrayList<Candlestick>();
      for (Number[] jsonCandle : jsonCandles) {
         Candlestick.Builder cb = new Candlestick.Builder();
         // Candle times are Unix seconds.
         Date timestamp = new Date(jsonCandle[0].longValue() * 1000L);
         cb.setTimestamp(timestamp);
         // Each BigDecimal is built from the number's text form rather than from a double.
         cb.setOpen(new BigDecimal(jsonCandle[1].toString()));
         cb.setHigh(new BigDecimal(jsonCandle[2].toString()));
         cb.setLow(new BigDecimal(jsonCandle[3].toString()));
         cb.setClose(new BigDecimal(jsonCandle[4].toString()));
         cb.setVolume(new BigDecimal(jsonCandle[5].toString()));
         candlesticks.add(cb.build());
      }
      
      while (candlesticks.size() > count) candlesticks.remove(0);
      return candlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data from empoex.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getEmpoExData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, EMPOEX_INTERVALS);
      
      String market = base.toUpperCase() + "/" + quote.toUpperCase();
      // The chart request carries no interval, so bars are merged to intervalMinutes afterwards.
      URL url = new URL("https://empoex.com/privateapi/market/ChartData&market=" + market);
      InputStreamReader json = new InputStreamReader(url.openStream());
      Gson gson = new Gson();
      
      String[][] jsonCandlesticks;
      try {
         jsonCandlesticks = gson.fromJson(json, String[][].class);
      } finally {
         json.close();
      }
      List<Candlestick> candlesticks = new ArrayList<Candlestick>(jsonCandlesticks.length);
      
      for (int i = 0; i < jsonCandlesticks.length; i++) {
         String[] jsonCandle = jsonCandlesticks[i];
         for (int j = 0; j < jsonCandle.length; j++) {
            // Commas are stripped from every field so that values such as "1,234.5" parse, since
            // Long.parseLong and BigDecimal reject them.
            jsonCandle[j] = jsonCandle[j].replace(",", "");
         }

         Candlestick.Builder cb = new Candlestick.Builder();
         // Timestamps are in milliseconds. Field 5 is not used, and volume comes from field 6.
         cb.setTimestamp(new Date(Long.parseLong(jsonCandle[0])));
         cb.setOpen(new BigDecimal(jsonCandle[1]));
         cb.setHigh(new BigDecimal(jsonCandle[2]));
         cb.setLow(new BigDecimal(jsonCandle[3]));
         cb.setClose(new BigDecimal(jsonCandle[4]));
         cb.setVolume(new BigDecimal(jsonCandle[6]));
         
         candlesticks.add(cb.build());
      }
      
      // After merging, candles are removed from the head until at most count remain; with
      // ascending input the newest bars are kept.
      combineCandlesticks(candlesticks, intervalMinutes);
      
      while (candlesticks.size() > count) candlesticks.remove(0);
      
      return candlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data from poloniex.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getPoloniexData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, POLONIEX_INTERVALS);
      
      // Poloniex names the pair quote first: base LTC with quote BTC becomes "BTC_LTC".
      String market = quote.toUpperCase() + "_" + base.toUpperCase();
      int amount = count + 2; // adds a little padding
      int period = 60 * intervalMinutes;
      long seconds = System.currentTimeMillis() / 1000L;
      // The start time is in seconds, with two bars of padding. Count 100 at 30 minutes gives
      // period 1800 and start = now − 102 × 1800 = now − 183,600 s. The end value leaves the range
      // open toward the present.
      long start = seconds - (amount * period);
      URL url = new URL("https://poloniex.com/public?command=returnChartData&currencyPair=" + market + "&start=" + start + "&end=9999999999&period=" + period);
      InputStreamReader json = new InputStreamReader(url.openStream());
      Gson gson = new Gson();
      
      try {
         PoloniexCandlestick[] jsonCandlesticks = gson.fromJson(json, PoloniexCandlestick[].class);
         List<Candlestick> candlesticks = new ArrayList<Candlestick>(jsonCandlesticks.length);

         for (int i = 0; i < jsonCandlesticks.length; i++) {
            candlesticks.add(jsonCandlesticks[i].toCandlestick());
         }
         
         // After merging, candles are removed from the head until at most count remain, so with
         // ascending input the newest bars are kept and fewer than count come back if the response
         // is short.
         combineCandlesticks(candlesticks, intervalMinutes);
         
         while (candlesticks.size() > count) candlesticks.remove(0);
         return candlesticks;
      } catch (JsonSyntaxException e) {
         // A response that is not an array of candles is read as an error object. The URL is
         // requested a second time to read it, and its message is thrown as
         // IllegalArgumentException.
         InputStreamReader errorStream = new InputStreamReader(url.openStream());
         try {
            PoloniexError error = gson.fromJson(errorStream, PoloniexError.class);
            throw new IllegalArgumentException(error.getError());
         } finally {
            errorStream.close();
         }
      } finally {
         json.close();
      }
   }
   
   /**
    * Retrieves intraday OHLC data from kraken.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getKrakenData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, KRAKEN_INTERVALS);

      List<String> fiat = new ArrayList<String>() {{
         add("EUR");
         add("USD");
         add("JPY");
         add("GBP");
      }};
      
      // Kraken asset codes: BTC becomes XXBT, DOGE becomes XXDG, EUR, USD, JPY and GBP get a Z
      // prefix, and anything else gets an X prefix, so ETH against EUR gives "XETHZEUR". The fiat
      // match is case-sensitive, and codes are otherwise used as passed.
      if (base.equalsIgnoreCase("BTC")) { base = "XXBT"; } else if (base.equalsIgnoreCase("DOGE")) { base = "XXDG"; } else if (fiat.contains(base)) { base = "Z" + base; } else { base = "X" + base; }
      if (quote.equalsIgnoreCase("BTC")) { quote = "XXBT"; } else if (quote.equalsIgnoreCase("DOGE")) { quote = "XXDG"; } else if (fiat.contains(quote)) { quote = "Z" + quote; } else { quote = "X" + quote; }
      String market = base + quote;
      
      String urlPath = "https://api.kraken.com/0/public/OHLC?pair=" + market + "&interval=" + intervalMinutes;
      InputStream response = spoof(urlPath);
      
      JsonReader json = new JsonReader(new InputStreamReader(response));
      List<Candlestick> candlesticks = new ArrayList<Candlestick>();
      
      json.beginObject();
      while (json.hasNext()) {
         switch (json.nextName()) {
            case "error":
               json.beginArray();
               // A non-empty error array aborts the call, and only its first string is reported.
               if (json.hasNext()) {
                  String error = json.nextString();
                  json.close();
                  throw new IllegalArgumentException(error);
               }
               json.endArray();
               break;
            case "result":
               json.beginObject();
               while (json.hasNext()) {
                  // Only the entry whose key equals the built pair name is read; any other key
                  // under result is skipped.
                  if (json.nextName().equals(market)) {
                     json.beginArray();
                     while (json.hasNext()) {
                        // Each row is [time in seconds, open, high, low, close, VWAP, volume,
                        // trade count]. Every field must be consumed in this order for endArray to
                        // succeed.
                        json.beginArray();
                        Date timestamp = new Date(json.nextLong() * 1000L);
                        BigDecimal open = new BigDecimal(json.nextString());
                        BigDecimal high = new BigDecimal(json.nextString());
                        BigDecimal low = new BigDecimal(json.nextString());
                        BigDecimal close = new BigDecimal(json.nextString());
                        json.nextString(); // VWAP not used
                        BigDecimal volume = new BigDecimal(json.nextString());
                        json.nextInt(); // count not used
                        json.endArray();
                        
                        Candlestick candlestick = new Candlestick.Builder()
                              .setTimestamp(timestamp)
                              .setOpen(open)
                              .setHigh(high)
                              .setLow(low)
                              .setClose(close)
                              .setVolume(volume)
                              .build();
                        
                        candlesticks.add(candlestick);
                     }
                  } else {
                     json.skipValue();
                  }
               }
               break;
            default:
               json.skipValue();
         }
      }
      // Closing the reader also closes the response stream.
      json.close();
      
      combineCandlesticks(candlesticks, intervalMinutes);
      
      while (candlesticks.size() > count) candlesticks.remove(0);
      return candlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data from bittrex.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getBittrexData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, BITTREX_INTERVALS);
      
      // The market name is quote first: base LTC with quote BTC becomes "BTC-LTC".
      String market = quote.toUpperCase() + "-" + base.toUpperCase();
      String interval;
      
      // Bittrex ticks are fetched as tenmin, hour or day and then merged up to the requested size
      // by combineCandlesticks. For example, 30 minutes is built from tenmin ticks and 240 minutes
      // from hour ticks.
      if (intervalMinutes == 10 || intervalMinutes == 30) {
         interval = "tenmin";
      } else if (intervalMinutes == 60 || intervalMinutes == 120 || intervalMinutes == 240 || intervalMinutes == 360 || intervalMinutes == 720)  {
         interval = "hour";
      } else if (intervalMinutes == 1440 || intervalMinutes == 4320 || intervalMinutes == 10080) {
         interval = "day";
      } else {
         throw new IllegalArgumentException("Invalid bar interval");
      }
      
      StringBuilder sb = new StringBuilder();
      sb.append("https://bittrex.com//Api/v2.0/pub/market/GetTicks?marketName=");
      sb.append(market);
      sb.append("&tickInterval=");
      sb.append(interval);
      System.out.println(sb.toString());
      try {
         InputStreamReader json = new InputStreamReader(spoof(sb.toString()));
         Gson gson = new Gson();
         BittrexResponse response;
         try {
            response = gson.fromJson(json, BittrexResponse.class);
         } finally {
            json.close();
         }
         List<BittrexCandlestick> jsonCandlesticks;
         
         // The case-insensitive match picks the result list named after the tick interval; "hour"
         // reaches the final branch.
         if (interval.equalsIgnoreCase("OneMin")) {
            jsonCandlesticks = response.getResult().getOneMin();
         } else if (interval.equalsIgnoreCase("TenMin")) {
            jsonCandlesticks = response.getResult().getTenMin();
         } else if (interval.equalsIgnoreCase("Day")) {
            jsonCandlesticks = response.getResult().getDay();
         } else {
            jsonCandlesticks = response.getResult().getHour();
         }
         
         List<Candlestick> candlesticks = new ArrayList<Candlestick>(jsonCandlesticks.size());
         
         for (int i = 0; i < jsonCandlesticks.size(); i++) {
            BittrexCandlestick jsonCandlestick = jsonCandlesticks.get(i);
            Date date;
            // Tick times carry no zone and are read as UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.parse(jsonCandlestick.getT());
            candlesticks.add(new Candlestick.Builder()
                  .setOpen(jsonCandlestick.getO())
                  .setHigh(jsonCandlestick.getH())
                  .setLow(jsonCandlestick.getL())
                  .setClose(jsonCandlestick.getC())
                  .setVolume(jsonCandlestick.getV())
                  .setTimestamp(date)
                  .build()
                  );
         }
         
         combineCandlesticks(candlesticks, intervalMinutes);
         while (candlesticks.size() > count) candlesticks.remove(0);
         return candlesticks;
      } catch (Exception e) {
         e.printStackTrace();
         throw new IllegalArgumentException("Bittrex responded with no data");
      }
   }
   
   /**
    * Retrieves intraday OHLC data from bter.com
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getBterData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, BTER_INTERVALS);
      
      String market = base.toLowerCase() + "_" + quote.toLowerCase();
      String randomDigits = "";
      Random random = new Random();
      // This builds a six-digit random number for the c parameter; its first digit is 1–8 and the
      // rest are 0–8.
      randomDigits += String.valueOf(random.nextInt(8) + 1);
      for (int i = 0; i < 5; i++) {
         randomDigits += String.valueOf(random.nextInt(9));
      }
      
      // This is the range_hour sent for each supported bar size; any other size is rejected here
      // as well as by checkInterval.
      int rangeHour = 0;
      if (intervalMinutes == 5) {
         rangeHour = 12;
      } else if (intervalMinutes == 15) {
         rangeHour = 24;
      } else if (intervalMinutes == 30) {
         rangeHour = 48;
      } else if (intervalMinutes == 60) {
         rangeHour = 96;
      } else if (intervalMinutes == 60 * 8) {
         rangeHour = 768;
      } else if (intervalMinutes == 1440) {
         rangeHour = 2304;
      } else {
         throw new IllegalArgumentException("Invalid bar period.");
      }
      
      URL url = new URL("https://bter.com/json_svr/query/?u=10&c=" + randomDigits);
      HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
      con.setRequestMethod("POST");
      con.setRequestProperty("User-Agent", USER_AGENT);
      con.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
      
      // Example form body for 5-minute bars:
      // symbol=ltc_btc&group_sec=300&range_hour=12&type=tline.
      String urlParameters = "symbol=" + market + "&group_sec=" + (intervalMinutes * 60) + "&range_hour=" + rangeHour + "&type=tline";
      
      // Send post request
      con.setDoOutput(true);
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(urlParameters);
      wr.flush();
      wr.close();

      BufferedReader in = new BufferedReader(
              new InputStreamReader(con.getInputStream()));
      String inputLine;
      StringBuffer response = new StringBuffer();

      while ((inputLine = in.readLine()) != null) {
              response.append(inputLine);
      }
      in.close();
      
      Gson gson = new Gson();
      BterResponse bterResponse = gson.fromJson(response.toString(), BterResponse.class);
      List<List<Number>> line = bterResponse.getTline();
      List<Candlestick> candleSticks = new ArrayList<>();
      for (List<Number> point : line) {
         Candlestick.Builder candleBuilder = new Candlestick.Builder();
         Calendar calendar = Calendar.getInstance();
         // Timestamps arrive in milliseconds and are shifted back by 8 hours (28,800,000 ms).
         calendar.setTimeInMillis(point.get(0).longValue() - 8 * 60 * 60 * 1000);
         candleBuilder.setTimestamp(calendar.getTime());
         // The row order is [time, volume, close, high, low, open]. Values pass through double, so
         // each BigDecimal holds the double's decimal string rather than the server's exact text.
         candleBuilder.setVolume(new BigDecimal("" + point.get(1).doubleValue()));
         candleBuilder.setClose(new BigDecimal("" + point.get(2).doubleValue()));
         candleBuilder.setHigh(new BigDecimal("" + point.get(3).doubleValue()));
         candleBuilder.setLow(new BigDecimal("" + point.get(4).doubleValue()));
         candleBuilder.setOpen(new BigDecimal("" + point.get(5).doubleValue()));
         
         candleSticks.add(candleBuilder.build());
      }
      
      combineCandlesticks(candleSticks, intervalMinutes);
      while (candleSticks.size() > count) candleSticks.remove(0);
      
      return candleSticks;
   }
   
   /**
    * Retrieves intraday OHLC data from cryptsy.com
    * @param marketId The marketId of the Cryptsy market
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getCryptsyData(int marketId, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, CRYPTSY_INTERVALS);
      
      long start;
      if (intervalMinutes >= 1440) {
         // These are look-back windows in milliseconds: about 19.7 days for daily bars, 13.9 days
         // for hourly bars and 41.7 hours for shorter bars.
         start = System.currentTimeMillis() - 1705032704L;
      } else if (intervalMinutes >= 60) {
         start = System.currentTimeMillis() - 1200000000L;
      } else {
         start = System.currentTimeMillis() - 150000000L;
      }
      
      String end = "&end=" + System.currentTimeMillis();
      URL url = new URL("https://www.cryptsy.com/chart.php?marketid=" + marketId + "&start=" + start + end + "&callback=chart");
      InputStreamReader json = new InputStreamReader(url.openStream());
      Gson gson = new Gson();
      
      Number[][] jsonCandlesticks;
      try {
         jsonCandlesticks = gson.fromJson(json, Number[][].class);
      } finally {
         json.close();
      }
      if (jsonCandlesticks.length == 0) throw new IllegalArgumentException("No chart data");
      List<Candlestick> candlesticks = new ArrayList<Candlestick>();
      for (Number[] jsonCandle : jsonCandlesticks) {
         Candlestick.Builder cb = new Candlestick.Builder();
         // Cryptsy timestamps are already in milliseconds.
         Date timestamp = new Date(jsonCandle[0].longValue());
         cb.setTimestamp(timestamp);
         cb.setOpen(new BigDecimal("" + jsonCandle[1].doubleValue()));
         cb.setHigh(new BigDecimal("" + jsonCandle[2].doubleValue()));
         cb.setLow(new BigDecimal("" + jsonCandle[3].doubleValue()));
         cb.setClose(new BigDecimal("" + jsonCandle[4].doubleValue()));
         cb.setVolume(new BigDecimal("" + jsonCandle[5].doubleValue()));
         candlesticks.add(cb.build());
      }
      
   
      // Bars of an hour or more are merged directly. Shorter bars go through the per-minute fill
      // below first.
      if (intervalMinutes >= 60) {
         combineCandlesticks(candlesticks, intervalMinutes);
         while (candlesticks.size() > count) candlesticks.remove(0);
         return candlesticks;
      }
      
      // Fill every minute up to now, carrying the last close over gaps
      List<Candlestick> newCandlesticks = new ArrayList<Candlestick>();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(candlesticks.get(0).getTimestamp());
      
      if (candlesticks.size() == 0) throw new IllegalArgumentException("No chart data");
      long currTimestamp = candlesticks.get(0).getTimestamp().getTime();
      // i indexes the next unused source candle. currTimestamp walks in one-minute steps from the
      // first candle up to the current time, so the result holds one candle per minute.
      for (int i = 0; currTimestamp < System.currentTimeMillis(); currTimestamp += 60 * 1000) {
         if (newCandlesticks.size() == 0) {
            newCandlesticks.add(candlesticks.get(0));
            i++;
         } else if (i <= candlesticks.size() - 1 && candlesticks.get(i).getTimestamp().getTime() <= currTimestamp) {
            BigDecimal open = newCandlesticks.get(newCandlesticks.size() - 1).getClose();
            BigDecimal close = candlesticks.get(i).getClose();
            
            BigDecimal high = open;
            if (open.compareTo(candlesticks.get(i).getHigh()) == 1) high = open;
            else high = candlesticks.get(i).getHigh();
            
            BigDecimal low = open;
            if (open.compareTo(candlesticks.get(i).getLow()) == -1) low = open;
            else low = candlesticks.get(i).getLow();
            
            Candlestick.Builder cb = new Candlestick.Builder();
            cb.setOpen(open);
            cb.setLow(low);
            cb.setHigh(high);
            cb.setClose(close);
            cb.setVolume(candlesticks.get(i).getVolume());
            Date timestamp = new Date(currTimestamp);
            cb.setTimestamp(timestamp);
            newCandlesticks.add(cb.build());
            i++;
         } else {
            // When no source candle falls in this minute, a flat candle at the last close with
            // zero volume is emitted so the series has no gaps.
            Candlestick.Builder cb = new Candlestick.Builder();
            cb.setOpen(newCandlesticks.get(newCandlesticks.size() - 1).getClose());
            cb.setLow(newCandlesticks.get(newCandlesticks.size() - 1).getClose());
            cb.setHigh(newCandlesticks.get(newCandlesticks.size() - 1).getClose());
            cb.setClose(newCandlesticks.get(newCandlesticks.size() - 1).getClose());
            cb.setVolume(BigDecimal.ZERO);
            Date timestamp = new Date(currTimestamp);
            cb.setTimestamp(timestamp);
            newCandlesticks.add(cb.build());
         }
      }
      
      // Leading filled minutes are dropped until one falls on minute zero of the hour in the JVM
      // default time zone. This makes the merged 5, 15 or 30 minute bars start on hour boundaries.
      while (newCandlesticks.get(0).getTimestamp().getMinutes() > 0) {
         newCandlesticks.remove(0);
      }
      
      combineCandlesticks(newCandlesticks, intervalMinutes);
      
      while (newCandlesticks.size() > count) newCandlesticks.remove(0);
      return newCandlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data from okcoin.com or okcoin.cn
    * @param base The base for the market (i.e. LTC in LTCCNY)
    * @param quote The quote for the market (i.e. CNY in LTCCNY)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    * @throws com.google.gson.JsonIOException 
    * @throws JsonSyntaxException 
    */
   public static List<Candlestick> getOkCoinData(String base, String quote, int intervalMinutes, int count) throws JsonSyntaxException, JsonIOException, IOException  {
      checkInterval(intervalMinutes, OKCOIN_COM_INTERVALS);
      
      String market = "okcoin" + base.toLowerCase() + quote.toLowerCase();
      // CNY pairs go to okcoin.cn and all others to okcoin.com.
      String extension = quote.equalsIgnoreCase("CNY") ? "cn" : "com";
      
      Gson gson = new Gson();
      // The nonce is the current time in milliseconds, so repeated requests use distinct URLs.
      String path = "https://www.okcoin." + extension + "/kline/period.do?step=" + (60 * intervalMinutes) + "&symbol=" + market + "&mode=simple&nonce=" + System.currentTimeMillis();
      
      InputStream response = spoof(path);
      InputStreamReader reader = new InputStreamReader(response);
      
      Number[][] jsonCandlesticks;
      try {
         jsonCandlesticks = gson.fromJson(reader, Number[][].class);
      } finally {
         reader.close();
      }
      List<Candlestick> candlesticks = new ArrayList<Candlestick>(jsonCandlesticks.length);
      for (Number[] jsonCandlestick : jsonCandlesticks) {
         Candlestick.Builder cb = new Candlestick.Builder();
         Date timestamp = new Date(jsonCandlestick[0].longValue() * 1000L);
         cb.setTimestamp(timestamp);
         // Columns: [time in seconds, two unused fields, open, close, high, low, volume].
         cb.setOpen(new BigDecimal(jsonCandlestick[3].toString()));
         cb.setClose(new BigDecimal(jsonCandlestick[4].toString()));
         cb.setHigh(new BigDecimal(jsonCandlestick[5].toString()));
         cb.setLow(new BigDecimal(jsonCandlestick[6].toString()));
         cb.setVolume(new BigDecimal(jsonCandlestick[7].toString()));
         candlesticks.add(cb.build());
      }
      
      combineCandlesticks(candlesticks, intervalMinutes);
      
      while (candlesticks.size() > count) candlesticks.remove(0);
      return candlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data from bleutrade.com
    * @param base The base for the market (i.e. LTC in LTCCNY)
    * @param quote The quote for the market (i.e. CNY in LTCCNY)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getBleutradeData(String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, BLEUTRADE_INTERVALS);
      
      Gson gson = new Gson();
      String market = base.toUpperCase() + "_" + quote.toUpperCase();
      String period;
      // Period names: 5 → "5m", 240 → "4h", and 1440 or more → "1d".
      if (intervalMinutes < 60) {
         period = intervalMinutes + "m";
      } else if (intervalMinutes < 1440) {
         period = intervalMinutes / 60 + "h";
      } else {
         period = "1d";
      }
      
      // Only allow data from the past 30 days.
      int lastHours = (count + 5) * intervalMinutes / 60;
      // lastHours is (count + 5) × interval / 60 with integer division. Count 100 at 15 minutes
      // asks for 26 hours; count 200 at 240 minutes would be 820 and is cut to 720.
      if (lastHours > 720) lastHours = 720;
      
      String path = "https://bleutrade.com/api/v2//public/getcandles?market=" + market + "&period=" + period + "&lasthours=" + lastHours;
      InputStream responseStream = spoof(path);
      InputStreamReader reader = new InputStreamReader(responseStream);
      BleutradeChartReturn response;
      try {
         response = gson.fromJson(reader, BleutradeChartReturn.class);
      } finally {
         reader.close();
      }
      List<BleutradeCandlestick> jsonCandlesticks = response.getResult();
      List<Candlestick> candlesticks = new ArrayList<Candlestick>();
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
      for (BleutradeCandlestick jsonCandlestick : jsonCandlesticks) {
         Date timestamp = new Date();
         try {
            // An unparseable timestamp leaves the candle stamped with the current time.
            timestamp = dateFormat.parse(jsonCandlestick.getTimeStamp());
         } catch (ParseException e) {
            
         }
         candlesticks.add(new Candlestick.Builder()
               .setTimestamp(timestamp)
               .setOpen(jsonCandlestick.getOpen())
               .setHigh(jsonCandlestick.getHigh())
               .setLow(jsonCandlestick.getLow())
               .setClose(jsonCandlestick.getClose())
               .setVolume(jsonCandlestick.getVolume())
               .build()
               );
      }
      
      // Merging and head trimming need oldest-first order, so the response list is reversed before
      // them.
      Collections.reverse(candlesticks);
      combineCandlesticks(candlesticks, intervalMinutes);
      while (candlesticks.size() > count) candlesticks.remove(0);
      
      return candlesticks;
   }
   
   /**
    * Retrieves intraday OHLC data for a CNY market from market.bitvc.com
    * @param coin The coin traded against CNY (i.e. LTC in LTCCNY)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getHuobiData(String coin, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, HUOBI_INTERVALS);
      
      String market = "cny_" + coin.toLowerCase();
      String period;
      
      // Period codes: 1440 → "100", 10080 → "200", and shorter bars are "0" plus the minutes, e.g.
      // 5 → "05" and 60 → "060".
      if (intervalMinutes == 1440) {
         period = "100";
      } else if (intervalMinutes == 10080) {
         period = "200";
      } else {
         period = "0" + intervalMinutes;
      }
      
      // r is a fresh random value, so each request URL differs.
      String path = "https://market.bitvc.com/" + market + "/kline_" + period + ".js" + "?s=" + market + "&f=kline_" + period + "&r=" + Math.random();
      InputStream response = spoof(path);
      InputStreamReader reader = new InputStreamReader(response);
      BufferedReader bufferedReader = new BufferedReader(reader);
      
      List<Candlestick> candlesticks = new ArrayList<Candlestick>();
      try {
         // The first three lines are not candle rows and are skipped.
         bufferedReader.readLine();
         bufferedReader.readLine();
         bufferedReader.readLine();
      
         String line = bufferedReader.readLine();
      
         while (line != null) {
            try {
               // Row fields are date, time, open, high, low, close and volume. Date and time are
               // joined and read as yyyyMMddHHmmss in GMT+8. A line that fails to parse or has too
               // few fields is silently skipped.
               String[] info = line.split(",");
               String dateString = info[0] + info[1];
               SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
               dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
               Date date;
            
               try {
                  date = dateFormat.parse(dateString);
               } catch (ParseException e1) {
                  // An unparseable date stamps the candle with the current time.
                  date = new Date();
               }
            
               Candlestick.Builder candle = new Candlestick.Builder();
               candle.setTimestamp(date);
               candle.setOpen(new BigDecimal(info[2]));
               candle.setHigh(new BigDecimal(info[3]));
               candle.setLow(new BigDecimal(info[4]));
               candle.setClose(new BigDecimal(info[5]));
               candle.setVolume(new BigDecimal(info[6]));
               candlesticks.add(candle.build());
            } catch (Exception e) {
            
            }
         
            line = bufferedReader.readLine();
         }
      } finally {
         bufferedReader.close();
      }
      
      combineCandlesticks(candlesticks, intervalMinutes);
      while (candlesticks.size() > count) candlesticks.remove(0);
      
      return candlesticks;
   }
   
   /**
    * Requests price statistics from cex.io and prints them to standard output
    * @param base The base for the market (i.e. LTC in LTCCNY)
    * @param quote The quote for the market (i.e. CNY in LTCCNY)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return Always null
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getCexIoData(String base, String quote, int intervalMinutes, int count) throws IOException {
      // There is no interval check here. This method only prints the parsed price entries and
      // their count, and always returns null.
      String url = "https://cex.io/api/price_stats/" + base + "/" + quote;
      HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
      con.setRequestMethod("POST");
      con.setRequestProperty("User-Agent", USER_AGENT);
      con.setRequestProperty("Accept-Language", "en-US,en;q=0.8");
      // lastHours rounds count × interval up to whole hours: 10 bars of 15 minutes is 150 minutes,
      // sent as 3.
      String urlParameters = "lastHours=" + (((count * intervalMinutes) + 60 - 1) / 60) + "&maxRespArrSize=" + count;

      // Send post request
      con.setDoOutput(true);
      DataOutputStream wr = new DataOutputStream(con.getOutputStream());
      wr.writeBytes(urlParameters);
      wr.flush();
      wr.close();

      BufferedReader in = new BufferedReader(
              new InputStreamReader(con.getInputStream()));
      String inputLine;
      StringBuffer response = new StringBuffer();

      while ((inputLine = in.readLine()) != null) {
              response.append(inputLine);
      }
      in.close();
      
      Gson gson = new Gson();
      
      List<CexIoPrice> prices = Arrays.asList(gson.fromJson(response.toString(), CexIoPrice[].class));
      for (CexIoPrice price : prices) {
         System.out.println(price);
      }
      System.out.println("size: " + prices.size());
      return null;
   }
   
   /**
    * Retrieves intraday OHLC data from bitcoinwisdom.com
    * @param exchange The name of the exchange (i.e. btce is BTC-E)
    * @param base The base for the market (i.e. LTC in LTC/BTC)
    * @param quote The quote for the market (i.e. BTC in LTC/BTC)
    * @param intervalMinutes The bar interval in minutes
    * @param count The number of bars to return. The count may vary slightly from what is requested.
    * @return OHLC data in a List of Candlestick
    * @throws IOException If the connection fails
    */
   public static List<Candlestick> getBitcoinWisdomData(String exchange, String base, String quote, int intervalMinutes, int count) throws IOException {
      checkInterval(intervalMinutes, BW_INTERVALS);
      
      exchange = exchange.toLowerCase();
      // The symbol is the lower-cased exchange, base and quote joined together, e.g. "btcebtcusd".
      String symbol = exchange + base.toLowerCase() + quote.toLowerCase();
      List<Candlestick> candles = new ArrayList<Candlestick>();
      Gson gson = new Gson();
      String urlPath = "https://s5.bitcoinwisdom.com/period?step=" + 60 * intervalMinutes + "&symbol=" + symbol;
      URL url = new URL(urlPath);
      URLConnection con = url.openConnection();
      // spoof
      con.addRequestProperty("User-Agent", USER_AGENT);
      // Reading a header opens the connection, so the User-Agent must be set before this line.
      String encoding = con.getHeaderField("Content-Encoding");
      boolean gzip = encoding != null && encoding.toLowerCase().contains("gzip");
      
      InputStream response;
      // A gzip Content-Encoding is unwrapped here; otherwise the raw stream is read.
      if (gzip) {
         response = new GZIPInputStream(con.getInputStream());
      } else {
         response = con.getInputStream();
      }
      
      InputStreamReader json = new InputStreamReader(response);
      try {
         Number[][] jsonCandles = gson.fromJson(json, Number[][].class);
         for (Number[] jsonCandle : jsonCandles) {
            // Row layout: [time in seconds, two unused fields, open, close, high, low, volume].
            long timestamp = jsonCandle[0].longValue() * 1000L;
            Date date = new Date(timestamp);
            
            BigDecimal openNumber = new BigDecimal(jsonCandle[3].toString());
            BigDecimal closeNumber = new BigDecimal(jsonCandle[4].toString());
            BigDecimal highNumber = new BigDecimal(jsonCandle[5].toString());
            BigDecimal lowNumber = new BigDecimal(jsonCandle[6].toString());
            BigDecimal volumeNumber = new BigDecimal(jsonCandle[7].toString());
            
            
            candles.add(new Candlestick.Builder()
                  .setClose(closeNumber)
                  .setHigh(highNumber)
                  .setLow(lowNumber)
                  .setOpen(openNumber)
                  .setTimestamp(date)
                  .setVolume(volumeNumber)
                  .build()
                  );
         }
      } catch (Exception e) {
         // A response that is not an array of candles fails the call rather than returning the
         // candles parsed before the error.
         e.printStackTrace();
         throw new IllegalArgumentException("Bitcoinwisdom responded with no data");
      } finally {
         json.close();
      }
      
      combineCandlesticks(candles, intervalMinutes);
      while (candles.size() > count) candles.remove(0);
      return candles;
   }
   
   /**
    * Reads the whole stream into a String
    * @param stream The stream to read
    * @return The stream's content, or an empty String if there is none
    */
   private static  String convertStreamToString(InputStream stream) {
      // "\\A" matches only at the start of input, so the single token is the whole stream; an
      // empty stream gives "".
      Scanner s = new Scanner(stream).useDelimiter("\\A");
      return s.hasNext() ? s.next() : "";
   }
}
