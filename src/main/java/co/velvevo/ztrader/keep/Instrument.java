/*
 * Identifies a tradable market as an exchange index plus a currency pair, and converts it to and
 * from two text forms. toString and fromString use ExchangeName BASE/COUNTER, with spaces removed
 * from the name. toParseableString and parse use a braced, upper-cased {EXCHANGENAME-BASE/COUNTER}
 * form, which parse validates step by step. Both parsers report failure as
 * InvalidExchangeAndPairException.
 */
package co.velvevo.ztrader.keep;

import co.velvevo.ztrader.util.CurrencyPairStore;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.google.gson.annotations.SerializedName;

import org.knowm.xchange.currency.CurrencyPair;

public class Instrument {

    @SerializedName("exchange")
    private int exchange;
    @SerializedName("currencyPair")
    private CurrencyPairCompat currencyPair;

    public Instrument(int exchange, String base, String counter) {
        this.exchange = exchange;
        this.currencyPair = new CurrencyPairCompat(base, counter);
    }

    public Instrument(int exchange, CurrencyPair currencyPair) {
        this.exchange = exchange;
        this.currencyPair = CurrencyPairStore.toCompat(currencyPair);
    }

    public Instrument(int exchange, CurrencyPairCompat currencyPair) {
        this.exchange = exchange;
        this.currencyPair = currencyPair;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        // Equality goes through toString ignoring case, so instruments on the same exchange whose
        // symbols differ only in letter case are equal.
        return ((Instrument) o).toString().equalsIgnoreCase(this.toString());
    }

    @Override
    public int hashCode() {
        // Uses the pair's case-folded hash, so instruments whose symbols differ only in case also
        // hash alike.
        return 31 * (currencyPair != null ? currencyPair.hashCode() : 0) + exchange;
    }

    public CurrencyPairCompat getCurrencyPairCompat() {
        return currencyPair;
    }

    public CurrencyPair getCurrencyPair() {
        return CurrencyPairStore.toCurrencyPair(currencyPair);
    }

    public int getExchange() {
        return exchange;
    }

    public String getBase() {
        return currencyPair.baseSymbol;
    }

    public String getCounter() {
        return currencyPair.counterSymbol;
    }

    @Override
    public String toString() {
        // Spaces are stripped from the exchange name so the text splits into exactly two tokens on
        // a space; an exchange named Some Exchange gives SomeExchange BTC/USD.
        return ExchangeConfig.getExchangeName(exchange).replace(" ", "") + " " + currencyPair.toString();
    }

    public static class InvalidExchangeAndPairException extends Exception {
        private static final long serialVersionUID = -9134867355330681316L;

        /**
         * Kept here and returned by getMessage rather than passed to the superclass.
         */
        private String message;

        public InvalidExchangeAndPairException(String msg) {
            this.message = msg;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static Instrument fromString(String input) throws InvalidExchangeAndPairException {
        // Every failure inside, such as a missing token (ArrayIndexOutOfBoundsException), a null
        // input or the unknown-exchange check, is rethrown as InvalidExchangeAndPairException
        // carrying the original message.
        try {
            String[] exchangeAndPair = input.split(" ");
            String exchange = exchangeAndPair[0];
            String pair = exchangeAndPair[1];
            // -1 means the name matched no exchange.
            int exchangeIndex = ExchangeConfig.findExchangeIndex(exchange);
            if (exchangeIndex == -1) {
                throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Unable to parse exchange name");
            }
            String[] baseAndCounter = pair.split("/");
            return new Instrument(exchangeIndex, new CurrencyPairCompat(baseAndCounter[0], baseAndCounter[1]));
        } catch (Exception e) {
            throw new InvalidExchangeAndPairException(e.getMessage());
        }
    }

    public static String toParseableString(Instrument instrument) {
        // Produces, for example, {SOMEEXCHANGE-BTC/USD}; the upper-casing uses the default locale.
        return "{" + ExchangeConfig.getExchangeName(instrument.getExchange()).replace(" ", "").toUpperCase() + "-" + instrument.getCurrencyPair().toString() + "}";
    }


    public static Instrument parse(String input) throws InvalidExchangeAndPairException {
        // Runs before any try block, so an empty string throws StringIndexOutOfBoundsException
        // instead of the parse exception.
        if (input.charAt(0) != '{' || input.charAt(input.length() - 1) != '}') {
            throw new InvalidExchangeAndPairException("Unable to parse " + input + ": String must start with { and end with }");
        }

        // Removes every brace, not just the outer pair; later messages quote this stripped text.
        input = input.replace("{", "").replace("}", "");

        if (!input.contains("-")) {
            throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Exchange and pair must be divided by a -");
        }

        // String.split drops trailing empty strings, so X- yields one part and A-B-C yields three;
        // both are rejected, as is any symbol containing a dash.
        String[] divideParts = input.split("-");
        if (divideParts.length != 2) {
            throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Invalid number of expressions after division by -. Expected 2 was " + divideParts.length);
        }

        String exchange = divideParts[0];
        String pair = divideParts[1];

        if (!pair.contains("/")) {
            throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Pair must be divided by a /");
        }

        // Trace: SOMEEXCHANGE-BTC/USD splits into SOMEEXCHANGE and BTC/USD, then into BTC and USD,
        // before the exchange index lookup.
        String[] baseCounterParts = pair.split("/");
        if (baseCounterParts.length != 2) {
            throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Invalid number of expressions after division by /. Expected 2 was " + baseCounterParts.length);
        }

        try {
            int exchangeIndex = ExchangeConfig.findExchangeIndex(exchange);
            if (exchangeIndex == -1) {
                throw new InvalidExchangeAndPairException("Unable to parse " + input + ": Unable to parse exchange name");
            }
            String base = baseCounterParts[0];
            String counter = baseCounterParts[1];
            return new Instrument(exchangeIndex, base, counter);
        } catch (Exception e) {
            throw new InvalidExchangeAndPairException(e.getMessage());
        }


    }

}
