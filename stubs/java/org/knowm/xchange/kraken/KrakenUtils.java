/*
 * Stand-in for XChange's KrakenUtils (module not served for XChange 4.1.0): the map between
 * Kraken's asset codes (XXBT, ZUSD, ...) and the common currencies (BTC, USD, ...).
 */
package org.knowm.xchange.kraken;

import java.util.HashMap;
import java.util.Map;

import org.knowm.xchange.currency.Currency;

public class KrakenUtils {
    private static final Map<String, Currency> currencyByAsset = new HashMap<>();
    private static final Map<Currency, String> assetByCurrency = new HashMap<>();

    /**
     * Registers a Kraken asset code and returns its common currency code: a 4-letter code with an
     * X (crypto) or Z (fiat) class prefix loses it, and Kraken's own names map to the common ones
     * (XXBT -> BTC, XXDG -> DOGE, ZUSD -> USD).
     */
    public static synchronized String addCurrencyAndGetCode(String krakenCode) {
        String code = krakenCode;
        if (code.length() == 4 && (code.startsWith("X") || code.startsWith("Z"))) {
            code = code.substring(1);
        }
        Currency currency = Currency.getInstance(code).getCommonlyUsedCurrency();
        currencyByAsset.put(krakenCode, currency);
        assetByCurrency.put(currency, krakenCode);
        return currency.getCurrencyCode();
    }
}
