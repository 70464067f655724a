/*
 * Scrapes the first HTML table of a coin listing page into a LinkedHashMap of Coin objects keyed
 * by symbol, in page order. Each coin's market cap, price and volume are read in USD, multiplied
 * by cached USD exchange rates to get CNY and EUR, and divided by the BTC and LTC coins' own USD
 * prices to get BTC and LTC. Exchange rates are fetched once and kept as JSON in default
 * SharedPreferences; after that, every call reads them back and never refetches here. The finished
 * map is also cached there with a timestamp, and cleanNumber strips formatting so cell text parses
 * as BigDecimal.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.keep.OERReturn;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.MarketCap;
import co.velvevo.ztrader.market.Price;
import co.velvevo.ztrader.market.Volume;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class CoinMarketFetcher {
    /**
     * Exceptions from the rate fetch, the page download or the cache writes are printed and
     * rethrown, so the caller gets no map. A bad individual cell only turns that field into "?",
     * or the rank into -1.
     */
    public static LinkedHashMap<String, Coin> fetchCoins(Context context, int limit) throws Exception {

        LinkedHashMap<String, Coin> coinMap = new LinkedHashMap<>();

        // Every multiply and divide below keeps 8 significant digits, rounded half-up: for
        // example, 1234.56789 × 6.5 = 8024.691285 becomes 8024.6913.
        MathContext mc = new MathContext(8, RoundingMode.HALF_UP);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The same Gson instance reads the rates and writes both caches, so the cached JSON has
        // the shape that OERReturn and Coin serialize to.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        try {

            // usdRates is a HashMap<currencyCode, BigDecimal>
            HashMap<String, BigDecimal> usdRates;
            // Null only before the first successful fetch, which is what triggers the network
            // request below.
            String usdRatesJson = preferences.getString("usd_exchange_rates", null);

            // Retrieve and cache USD rates

            if (usdRatesJson == null) {
                URL url = new URL(context.getString(R.string.url_usd_exchange_rates));
                InputStreamReader reader = new InputStreamReader(url.openStream());
                OERReturn oerReturn;
                // The finally closes the stream even when parsing throws; the exception still
                // leaves the method through the outer catch.
                try {
                    oerReturn = gson.fromJson(reader, OERReturn.class);
                } finally {
                    reader.close();
                }
                // The parsed object is serialized again instead of the raw response being stored,
                // so the cache holds only what OERReturn maps.
                usdRatesJson = gson.toJson(oerReturn, OERReturn.class);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("usd_exchange_rates", usdRatesJson);
                // commit() writes synchronously, so the rates are saved before scraping starts,
                // even if the scrape later fails.
                editor.commit();
            }

            // Fresh and cached rates both go through the same parse; each rate is units of that
            // currency per USD, so a USD value times the rate gives that currency.
            usdRates = gson.fromJson(usdRatesJson, OERReturn.class).getRates();

            // Only the first table is used, and row 0 is its header. Cells are read by position: 0
            // rank, 1 name, 2 symbol, 3 market cap, 4 price, 5 supply, 6 volume, 7 to 9 the 1h,
            // 24h and 7d changes.
            Document doc = Jsoup.connect("http://coinmarketcap.com/currencies/views/all/").get();
            Elements tables = doc.getElementsByTag("table");
            Elements rows = tables.get(0).getElementsByTag("tr");

            // The limit counts table rows, the header included; 0 or more than there are reads all.
            int coinCount = rows.size();
            if (limit > coinCount || limit == 0) limit = coinCount;

            // Starting at 1 skips the header, so limit 101 reads rows 1 to 100 and yields at most
            // 100 coins.
            for (int i = 1; i < limit; i++) {

                Elements elements = rows.get(i).getElementsByTag("td");

                Coin coin = new Coin();

                // Fill out Coin.MarketCap

                MarketCap marketCap = new MarketCap();
                try {
                    // For example, "$1,234,567" cleans to "1234567". A parse failure, a missing
                    // cell or a missing "CNY" or "EUR" rate (multiply by null throws) sets all
                    // five currency fields to "?", because the catch resets every one of them.
                    BigDecimal val = new BigDecimal(cleanNumber(elements.get(3).text()));
                    // Values with more than 8 decimals are rounded half-up (0.000000125 becomes
                    // 0.00000013). stripTrailingZeros then removes the padding this adds, so
                    // "1234567" stays "1234567".
                    val = val.setScale(8, RoundingMode.HALF_UP);
                    marketCap.setCNY(val.multiply(usdRates.get("CNY"), mc).stripTrailingZeros().toPlainString());
                    marketCap.setEUR(val.multiply(usdRates.get("EUR"), mc).stripTrailingZeros().toPlainString());
                    marketCap.setUSD(val.stripTrailingZeros().toPlainString());
                } catch (Exception ignored) {
                    marketCap.setBTC("?"); marketCap.setCNY("?"); marketCap.setEUR("?");
                    marketCap.setLTC("?"); marketCap.setUSD("?");
                }

                // Fill out Coin.Price

                Price price = new Price();
                try {
                    // Price comes from cell 4 and is converted exactly as market cap is.
                    BigDecimal val = new BigDecimal(cleanNumber(elements.get(4).text()));
                    val = val.setScale(8, RoundingMode.HALF_UP);
                    price.setCNY(val.multiply(usdRates.get("CNY"), mc).stripTrailingZeros().toPlainString());
                    price.setEUR(val.multiply(usdRates.get("EUR"), mc).stripTrailingZeros().toPlainString());
                    price.setUSD(val.stripTrailingZeros().toPlainString());
                } catch (Exception ignored) {
                    price.setBTC("?"); price.setCNY("?"); price.setEUR("?");
                    price.setLTC("?"); price.setUSD("?");
                }

                // Fill out Coin.Volume

                Volume volume = new Volume();
                try {
                    // Volume comes from cell 6, with the same conversion and the same all-"?"
                    // fallback.
                    BigDecimal val = new BigDecimal(cleanNumber(elements.get(6).text()));
                    val = val.setScale(8, RoundingMode.HALF_UP);
                    volume.setCNY(val.multiply(usdRates.get("CNY"), mc).stripTrailingZeros().toPlainString());
                    volume.setEUR(val.multiply(usdRates.get("EUR"), mc).stripTrailingZeros().toPlainString());
                    volume.setUSD(val.stripTrailingZeros().toPlainString());
                } catch (Exception ignored) {
                    volume.setBTC("?"); volume.setCNY("?"); volume.setEUR("?");
                    volume.setLTC("?"); volume.setUSD("?");
                }

                coin.setMarketCap(marketCap);
                coin.setPrice(price);
                coin.setVolume(volume);

                // Fill out Coin data objects

                try {
                    // A rank that doesn't parse as an int gives -1, which keeps the row out of the
                    // map below.
                    coin.setRank(Integer.parseInt(elements.get(0).text()));
                } catch (Exception ignored) {
                    coin.setRank(-1);
                }
                try {
                    coin.setName(elements.get(1).text());
                } catch (Exception ignored) {
                    // A missing name or symbol cell also sets rank -1, so such a row is dropped
                    // too.
                    coin.setRank(-1);
                }
                try {
                    coin.setSymbol(elements.get(2).text());
                } catch (Exception ignored) {
                    coin.setRank(-1);
                }
                try {
                    // Supply and the three change figures stay as cleaned strings and are never
                    // parsed, so "-1.23%" is stored as "-1.23".
                    coin.setSupply(cleanNumber(elements.get(5).text()));
                } catch (Exception ignored) {
                    coin.setSupply("?");
                }
                try {
                    coin.setChange1h(cleanNumber(elements.get(7).text()));
                } catch (Exception ignored) {
                    coin.setChange1h("?");
                }
                try {
                    coin.setChange24h(cleanNumber(elements.get(8).text()));
                } catch (Exception ignored) {
                    coin.setChange24h("?");
                }
                try {
                    coin.setChange7d(cleanNumber(elements.get(9).text()));
                } catch (Exception ignored) {
                    coin.setChange7d("?");
                }

                // Store coin in the map if it has a valid rank and if it has
                // not already been added to the map.

                if (coin.getRank() >= 0 && !coinMap.containsKey(coin.getSymbol())) {
                    coinMap.put(coin.getSymbol(), coin);
                }
            }

            // Fill out BTC/LTC values in the MarketCap/Price/Volume objects

            // BTC values

            if (coinMap.containsKey("BTC")) {
                // BTC fields are set only when the BTC row was scraped with a numeric price;
                // otherwise every coin's BTC fields stay unset unless the "?" fallback above set
                // them.
                String btcUSD = coinMap.get("BTC").getPrice().getUSD();
                if (!btcUSD.equals("?")) {
                    for (String key : coinMap.keySet()) {
                            Coin coin = coinMap.get(key);
                            MarketCap marketCap = coin.getMarketCap();
                            Price price = coin.getPrice();
                            Volume volume = coin.getVolume();
                        try {
                            // For example, a price of 50 USD with BTC at 25000 USD gives 0.002. If
                            // any of a coin's three USD values is "?", or BTC's price is zero, the
                            // exception sets all three of that coin's BTC fields to "?".
                            BigDecimal bigDecimalBTC = new BigDecimal(btcUSD);
                            marketCap.setBTC(new BigDecimal(marketCap.getUSD()).divide(bigDecimalBTC, mc).toPlainString());
                            price.setBTC(new BigDecimal(price.getUSD()).divide(bigDecimalBTC, mc).toPlainString());
                            volume.setBTC(new BigDecimal(volume.getUSD()).divide(bigDecimalBTC, mc).toPlainString());

                        } catch (Exception ignored) {
                            marketCap.setBTC("?"); price.setBTC("?"); volume.setBTC("?");
                        }
                    }
                }
            }

            // LTC values

            if (coinMap.containsKey("LTC")) {
                // LTC follows the same rules as BTC, dividing by LTC's own USD price.
                String ltcUSD = coinMap.get("LTC").getPrice().getUSD();
                if (!ltcUSD.equals("?")) {
                    for (String key : coinMap.keySet()) {
                            Coin coin = coinMap.get(key);
                            MarketCap marketCap = coin.getMarketCap();
                            Price price = coin.getPrice();
                            Volume volume = coin.getVolume();
                        try {
                            BigDecimal bigDecimalLTC = new BigDecimal(ltcUSD);
                            marketCap.setLTC(new BigDecimal(marketCap.getUSD()).divide(bigDecimalLTC, mc).toPlainString());
                            price.setLTC(new BigDecimal(price.getUSD()).divide(bigDecimalLTC, mc).toPlainString());
                            volume.setLTC(new BigDecimal(volume.getUSD()).divide(bigDecimalLTC, mc).toPlainString());

                        } catch (Exception ignored) {
                            marketCap.setLTC("?"); price.setLTC("?"); volume.setLTC("?");
                        }
                    }
                }
            }

            // Cache LinkedHashMap

            SharedPreferences.Editor editor = preferences.edit();
            // Gson writes a LinkedHashMap in iteration order, so the cached JSON keeps page order.
            // The timestamp is in epoch milliseconds.
            editor.putString("coinMap", gson.toJson(coinMap));
            editor.putLong("coinMapTimestamp", System.currentTimeMillis());
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging, so a failure means no coinMap cache write; rates already
            // committed stay cached.
            throw e;
        }

        return coinMap;
    }

    /**
     * Only "$", spaces, commas, "%" and "*" are removed, so "$ 1,234.5*" becomes "1234.5". Minus
     * signs and decimal points are kept, and a null argument throws.
     */
    public static String cleanNumber(String number) {
        return number.replace("$", "").replace(" ", "").replace(",", "").replace("%", "").replace("*", "");
    }
}
