/*
 * Carries five String values named BTC, CNY, EUR, LTC and USD, set together by the constructor or
 * one at a time by setters; nothing is converted to a number or validated.
 */
package co.velvevo.ztrader.market;

public class Price {

    /**
     * Fields have package access, so classes in the same package may set them directly.
     */
    String BTC;
    String CNY;
    String EUR;
    String LTC;
    String USD;

    public Price(String BTC, String CNY, String EUR, String LTC, String USD) {
        this.BTC = BTC;
        this.CNY = CNY;
        this.EUR = EUR;
        this.LTC = LTC;
        this.USD = USD;
    }

    /**
     * Starts with all five fields null until setters fill them in.
     */
    public Price() { };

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
        return "Price [BTC=" + BTC + ", CNY=" + CNY + ", EUR=" + EUR + ", LTC=" + LTC + ", USD=" + USD + "]";
    }

}
