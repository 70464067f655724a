/*
 * Holds one price sample: a timestamp and a BigDecimal price, read from the JSON keys tmsp and
 * price.
 */
package com.github.telvotro.cryptocharts.dto.cexio;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The returned price for a CexIo currency exchange
 */
public class CexIoPrice {
    @SerializedName("tmsp")
    Long tmsp;

    @SerializedName("price")
    BigDecimal price;

    public CexIoPrice(Long tmsp, BigDecimal price) {
        this.tmsp = tmsp;
        this.price = price;
    }

    public Long getTmsp() {
        return tmsp;
    }

    /**
     * Treats tmsp as seconds and multiplies by 1000 to get the milliseconds Date expects, so 1
     * becomes 1000 ms; a null tmsp throws NullPointerException when unboxed.
     */
    public Date getTimestamp() { return new Date(tmsp * 1000L); }

    public BigDecimal getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "CexIoPrice [date=" + getTimestamp() + ", price=" + price + "]";
    }
}
