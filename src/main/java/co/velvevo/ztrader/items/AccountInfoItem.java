/*
 * Row model for an account info list, built in one of two shapes: a plain title and value pair, or
 * a currency balance with BTC and USD equivalents. isBalance records which constructor was used,
 * so a reader knows which getters carry data; the fields of the other shape stay null. Only the
 * two valuations can change after construction.
 */
package co.velvevo.ztrader.items;

import java.math.BigDecimal;

public class AccountInfoItem {
    private boolean isBalance;
    private String title;
    private String value;
    private String currency;
    private BigDecimal balance;
    private BigDecimal btcValue;
    private BigDecimal usdValue;

    /**
     * Plain entry: currency, balance and both valuations stay null.
     */
    public AccountInfoItem(final String title, final String value) {
        isBalance = false;
        this.title = title;
        this.value = value;
    }

    /**
     * Balance entry: value stays null.
     */
    public AccountInfoItem(final String title, final String currency, final BigDecimal balance, final BigDecimal btc, final BigDecimal usd) {
        isBalance = true;
        this.currency = currency;
        this.title = title;
        this.balance = balance;
        btcValue = btc;
        usdValue = usd;
    }

    /**
     * Starts both valuations at zero instead of null; the setters can replace them afterwards.
     */
    public static AccountInfoItem createBalance(final String title, final String currency, final BigDecimal balance) {
        return new AccountInfoItem(title, currency, balance, BigDecimal.ZERO, BigDecimal.ZERO);
    }

    public boolean isBalance() {
        return isBalance;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getBtcValue() {
        return btcValue;
    }

    public void setBtcValue(final BigDecimal btcValue) {
        this.btcValue = btcValue;
    }

    public BigDecimal getUsdValue() {
        return usdValue;
    }

    public void setUsdValue(final BigDecimal usdValue) {
        this.usdValue = usdValue;
    }

    @Override
    public String toString() {
        return "AccountInfoItem [isBalance=" + isBalance + ", title=" + title + ", value=" + value + ", balance=" + balance + ", btcValue="
                + btcValue + ", usdValue=" + usdValue + "]";
    }
}
