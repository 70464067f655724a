/*
 * Stores five String values in fields BTC, CNY, EUR, LTC and USD, exposed through getters and
 * setters and printed by toString; inputs are kept exactly as passed, including null.
 */
package co.velvevo.ztrader.market;

public class Volume {

    /**
     * Package-private, so classes in this package can read or assign these fields without the
     * accessors.
     */
    String BTC;
    String CNY;
    String EUR;
    String LTC;
    String USD;

    public Volume(String BTC, String CNY, String EUR, String LTC, String USD) {
        this.BTC = BTC;
        this.CNY = CNY;
        this.EUR = EUR;
        this.LTC = LTC;
        this.USD = USD;
    }

    /**
     * Empty constructor leaves all fields null until a setter runs.
     */
    public Volume() { };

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
        return "Volume [BTC=" + BTC + ", CNY=" + CNY + ", EUR=" + EUR + ", LTC=" + LTC + ", USD=" + USD + "]";
    }

}
