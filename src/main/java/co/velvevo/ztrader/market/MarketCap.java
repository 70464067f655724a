/*
 * Bundles five String values, one each in fields BTC, CNY, EUR, LTC and USD, with getters, setters
 * and a labelled toString; values are stored as given, with no parsing or checks.
 */
package co.velvevo.ztrader.market;

public class MarketCap {

    /**
     * Fields have package access, so code in this package can bypass the accessors.
     */
    String BTC;
    String CNY;
    String EUR;
    String LTC;
    String USD;

    public MarketCap(String BTC, String CNY, String EUR, String LTC, String USD) {
        this.BTC = BTC;
        this.CNY = CNY;
        this.EUR = EUR;
        this.LTC = LTC;
        this.USD = USD;
    }

    /**
     * Leaves every field null, and toString then prints null for each.
     */
    public MarketCap() { };

    public String getBTC() {
        return BTC;
    }

    public void setBTC(String BTC) {
        this.BTC = BTC;
    }

    public String getCNY() {
        return CNY;
    }

    public void setCNY(String CNY) {
        this.CNY = CNY;
    }

    public String getEUR() {
        return EUR;
    }

    public void setEUR(String EUR) {
        this.EUR = EUR;
    }

    public String getLTC() {
        return LTC;
    }

    public void setLTC(String LTC) {
        this.LTC = LTC;
    }

    public String getUSD() {
        return USD;
    }

    public void setUSD(String USD) {
        this.USD = USD;
    }

    @Override
    public String toString() {
        return "MarketCap [BTC=" + BTC + ", CNY=" + CNY + ", EUR=" + EUR + ", LTC=" + LTC + ", USD=" + USD + "]";
    }

}
