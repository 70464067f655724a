/*
 * Holds a currency pair as two plain symbol strings with Gson names, and converts it to an XChange
 * CurrencyPair on demand. Equality is exact on both symbols, while hashing and ordering go through
 * the BASE/COUNTER text.
 */
package co.velvevo.ztrader.keep;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.knowm.xchange.currency.CurrencyPair;

public class CurrencyPairCompat implements Comparable<CurrencyPairCompat> {

    @SerializedName("baseSymbol")
    public String baseSymbol;
    @SerializedName("counterSymbol")
    public String counterSymbol;

    public CurrencyPairCompat(String baseSymbol, String counterSymbol) {
        this.baseSymbol = baseSymbol;
        this.counterSymbol = counterSymbol;
    }

    /**
     * Builds a new CurrencyPair on every call.
     */
    public CurrencyPair getCurrencyPair() {
        return new CurrencyPair(baseSymbol, counterSymbol);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyPairCompat that = (CurrencyPairCompat) o;

        // The comparison is case-sensitive, so btc/usd and BTC/USD are unequal even though they
        // hash alike.
        if (baseSymbol != null ? !baseSymbol.equals(that.baseSymbol) : that.baseSymbol != null) return false;
        return !(counterSymbol != null ? !counterSymbol.equals(that.counterSymbol) : that.counterSymbol != null);

    }

    /**
     * Case-folded, so it also agrees with Instrument.equals, which ignores letter case.
     */
    @Override
    public int hashCode() {
        return toString().toUpperCase(Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return baseSymbol + "/" + counterSymbol;
    }


    @Override
    public int compareTo(CurrencyPairCompat another) {
        // A null argument sorts after any pair; otherwise the texts are compared
        // lexicographically, so BTC/USD comes before LTC/BTC.
        if (another == null) return -1;
        return toString().compareTo(another.toString());
    }
}
