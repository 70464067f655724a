/*
 * Gson target for one candle row: @SerializedName maps the capitalized JSON keys onto these
 * fields, and only getters expose them.
 */
package com.github.telvotro.cryptocharts.dto.bleutrade;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One Bleutrade candle; TimeStamp is "yyyy-MM-dd HH:mm:ss" in GMT.
 */
public class BleutradeCandlestick {
   
   /**
    * Kept as the raw text. Unlike PoloniexCandlestick, nothing here converts the row into a
    * Candlestick.
    */
   @SerializedName("TimeStamp")
   private String timeStamp;
   @SerializedName("Open")
   private BigDecimal open;
   @SerializedName("High")
   private BigDecimal high;
   @SerializedName("Low")
   private BigDecimal low;
   @SerializedName("Close")
   private BigDecimal close;
   @SerializedName("Volume")
   private BigDecimal volume;
   
   public String getTimeStamp() {
      return timeStamp;
   }
   
   public BigDecimal getOpen() {
      return open;
   }
   
   public BigDecimal getHigh() {
      return high;
   }
   
   public BigDecimal getLow() {
      return low;
   }
   
   public BigDecimal getClose() {
      return close;
   }
   
   public BigDecimal getVolume() {
      return volume;
   }
}
