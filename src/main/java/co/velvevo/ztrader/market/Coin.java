/*
 * A mutable record whose package-private fields are set through plain setters with no checks. Rank
 * is the only numeric field, while price, market cap and volume are held as Price, MarketCap and
 * Volume objects.
 */
package co.velvevo.ztrader.market;

/**
 * One row of the coin market table, kept in {@link Market#coinMap} and cached as JSON. The change
 * and supply values stay text as read; "?" marks an unknown value.
 */
public class Coin {

    /**
     * Rank defaults to 0 until set, unlike the reference fields, which stay null.
     */
    int rank;
    String name;
    String symbol;
    /**
     * Supply and the three change fields accept any string, so readers must handle "?" or null
     * before parsing a number from them.
     */
    String supply;
    String change1h;
    String change24h;
    String change7d;
    /**
     * These three default to null, so their getters return null for a coin whose values were never
     * set.
     */
    Price price;
    MarketCap marketCap;
    Volume volume;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSupply() {
        return supply;
    }

    public void setSupply(String supply) {
        this.supply = supply;
    }

    public String getChange1h() {
        return change1h;
    }

    public void setChange1h(String change1h) {
        this.change1h = change1h;
    }

    public String getChange24h() {
        return change24h;
    }

    public void setChange24h(String change24h) {
        this.change24h = change24h;
    }

    public String getChange7d() {
        return change7d;
    }

    public void setChange7d(String change7d) {
        this.change7d = change7d;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public MarketCap getMarketCap() {
        return marketCap;
    }

    public void setMarketCap(MarketCap marketCap) {
        this.marketCap = marketCap;
    }

    public Volume getVolume() {
        return volume;
    }

    public void setVolume(Volume volume) {
        this.volume = volume;
    }

}
