/*
 * Keeps a list of currency pairs for each exchange index in a static map, stored as JSON in
 * default SharedPreferences under "pairMap". loadPairs fills the map from that preference or, on
 * first run, from the bundled asset pairs.json. addPair and fetchExchangePairs change the map and
 * save it right away. Pairs are held as CurrencyPairCompat, plain base and counter strings, and
 * converted to and from XChange CurrencyPair on the way in and out.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.preference.PreferenceManager;

import co.velvevo.ztrader.keep.CurrencyPairCompat;

import com.github.galraria.libproject.util.Jot;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.knowm.xchange.Exchange;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.kraken.KrakenUtils;

public class CurrencyPairStore {

    /**
     * Empty until loadPairs replaces the whole map, so anything read before then sees no pairs for
     * any exchange.
     */
    public static Map<Integer, List<CurrencyPairCompat>> pairMap = new HashMap<>();

    public static void savePairs(final Context context) {
        // The whole map is serialized on every save; apply() writes asynchronously, unlike the
        // commit() calls used elsewhere.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pairMap", new Gson().toJson(pairMap)).apply();
    }

    public static void addPair(Context context, int exchange, CurrencyPairCompat pair) {
        // When a list already exists this is the stored list itself, so add changes it in place;
        // when none exists a new unstored list comes back, and the put below is what registers it.
        java.util.List<CurrencyPairCompat> pairs = getPairCompats(exchange);
        pairs.add(pair);
        pairMap.put(exchange, pairs);
        savePairs(context);
    }

    public static void loadPairs(Context context) {

        // Null on first run, before any savePairs call.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("pairMap", null);

        if (json == null) {
            try {
                Jot.i("pairMap was null. Loading from pairs.json...");
                StringBuilder buf = new StringBuilder();
                // The asset is read as UTF-8 and its lines are joined without newlines, which
                // doesn't matter for JSON between tokens. Read errors are printed and swallowed,
                // leaving json null.
                InputStream json1 = context.getAssets().open("pairs.json");
                BufferedReader in = new BufferedReader(new InputStreamReader(json1, "UTF-8"));
                String str;
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }
                json = buf.toString();
                in.close();
            } catch (Exception ignored) { ignored.printStackTrace(); }
        }

        // Register the Kraken asset codes before the pairs are parsed
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("ZGBP");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("ZJPY");
        KrakenUtils.addCurrencyAndGetCode("XDAO");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");

        KrakenUtils.addCurrencyAndGetCode("XETC");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("XETC");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XETC");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XETC");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");

        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZGBP");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZGBP");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZJPY");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZJPY");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");
        KrakenUtils.addCurrencyAndGetCode("XETH");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");

        KrakenUtils.addCurrencyAndGetCode("XLTC");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XLTC");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XLTC");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XLTC");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");

        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZCAD");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZEUR");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZGBP");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZGBP");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZJPY");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZJPY");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("ZUSD");

        KrakenUtils.addCurrencyAndGetCode("XXDG");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XXLM");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XXRP");
        KrakenUtils.addCurrencyAndGetCode("XXBT");
        KrakenUtils.addCurrencyAndGetCode("XBTC");

        // The token carries the full generic type, so Gson builds Integer keys (JSON object keys
        // are strings) and CurrencyPairCompat elements instead of generic maps.
        Type mapType = new PairMapTypeToken().getType();

        pairMap = new Gson().fromJson(json, mapType);
    }

    /**
     * Returns a newly built list each time, so changes to it never reach pairMap.
     */
    public static List<CurrencyPair> getCurrencyPairs(int exchange){
        return (toCurrencyPairs(getPairCompats(exchange)));
    }

        public static List<CurrencyPairCompat> getPairCompats(int exchange){
            List<CurrencyPairCompat> list;
            // Returns the live list from pairMap when there is one; otherwise it returns a fresh
            // empty list that isn't stored, which callers must put back themselves, as addPair
            // does.
            if(CurrencyPairStore.pairMap.get(exchange) != null) {
                Jot.d("List is null");
                list = CurrencyPairStore.pairMap.get(exchange);
            }else{
                list = new ArrayList<>();
            }
            return list;
        }

    public static List<CurrencyPair> fetchExchangePairs(Context context, int exchangeIndex){
        // A remoteInit failure is only logged; the method goes on to read whatever symbols the
        // exchange object reports.
        Exchange exchange = ExchangeConfig.createExchange(exchangeIndex);
        try{
            exchange.remoteInit();
        }catch(Exception e){
            e.printStackTrace();
        }
        List<CurrencyPairCompat> list;
        List<CurrencyPair> pairs = exchange.getExchangeSymbols();
        if(pairs != null){
            list = CurrencyPairStore.toCompats(pairs);
        }else{
            list = new ArrayList<>();
        }
        // Built-in pairs are used only for three exchange indices. Any other exchange that reports
        // no symbols ends up with an empty list, which still replaces what was stored.
        if(list == null || list.isEmpty()) {
            // Get our custom pairs
            if (exchangeIndex == ExchangeConfig.exchIndexBitVc) {
                list = new ArrayList<>();
                list.add(new CurrencyPairCompat("BTC", "CNY"));
                list.add(new CurrencyPairCompat("BTC", "USD"));
            } else if (exchangeIndex == ExchangeConfig.exchIndexVaultoro) {
                list = new ArrayList<>();
                list.add(new CurrencyPairCompat("GLD", "BTC"));
            }else if(exchangeIndex == ExchangeConfig.exchIndexHitBtc){
                list = new ArrayList<>();
                list.add(new CurrencyPairCompat("XMR", "BTC"));
                list.add(new CurrencyPairCompat("XDN", "BTC"));
                list.add(new CurrencyPairCompat("NXT", "BTC"));
                list.add(new CurrencyPairCompat("LTC", "BTC"));
                list.add(new CurrencyPairCompat("ETH", "BTC"));
                list.add(new CurrencyPairCompat("DOGE", "BTC"));
                list.add(new CurrencyPairCompat("LTC", "USD"));
                list.add(new CurrencyPairCompat("BTC", "EUR"));
            }

        }
        if(list == null){
            list = new ArrayList<>();
        }
        // Sorts in place using CurrencyPairCompat's own ordering.
        java.util.Collections.sort(list);
        // Replaces the stored list for this exchange, including pairs added earlier through
        // addPair.
        pairMap.put(exchangeIndex, list);



        // Saved before returning, so the next loadPairs reads this list and no longer uses the
        // asset.
        savePairs(context);
        return toCurrencyPairs(list);
    }

    public static CurrencyPair toCurrencyPair(CurrencyPairCompat rhs  ) {
        return new CurrencyPair(rhs.baseSymbol, rhs.counterSymbol);
    }

    public static List<CurrencyPair> toCurrencyPairs(List<CurrencyPairCompat> rhs  ) {
        java.util.List<CurrencyPair> currencyPairs = new ArrayList<>();
        for (CurrencyPairCompat compat1 : rhs)
            currencyPairs.add(toCurrencyPair(compat1));
        return currencyPairs;
    }

    public static CurrencyPairCompat toCompat(CurrencyPair rhs) {
        // Each Currency is turned into its string form so the compat type can be serialized with
        // Gson.
        return new CurrencyPairCompat(rhs.base.toString(), rhs.counter.toString());
    }

    public static List<CurrencyPairCompat> toCompats(List<CurrencyPair> rhs) {
        List<CurrencyPairCompat> compats = new ArrayList<>();
        for (CurrencyPair pair1 : rhs)
            compats.add(toCompat(pair1));
        return compats;
    }
}
