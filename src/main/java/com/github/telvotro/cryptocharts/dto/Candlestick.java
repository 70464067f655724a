/*
 * Plain OHLCV value that is assembled through the nested Builder, which writes the private fields
 * directly. build hands out the Builder's single instance, not a copy, so a Builder must not be
 * reused after build: later setter calls would change the candle already handed out. Timestamp and
 * open can be set only through the Builder.
 */
package com.github.telvotro.cryptocharts.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One OHLC bar with its volume. High, low, close and volume stay settable so that bars can be
 * merged into longer ones in place.
 */
public class Candlestick {
   
   /**
    * All fields start null. The Builder leaves unset any field it is not given, and no getter
    * checks for null.
    */
   private Date timestamp;
   private BigDecimal open;
   private BigDecimal high;
   private BigDecimal low;
   private BigDecimal close;
   private BigDecimal volume;
   
   public Date getTimestamp() {
      return timestamp;
   }
   
   public BigDecimal getOpen() {
      return open;
   }
   
   public BigDecimal getHigh() {
      return high;
   }
   
   public void setHigh(BigDecimal high) {
      this.high = high;
   }
   
   public BigDecimal getLow() {
      return low;
   }
   
   public void setLow(BigDecimal low) {
      this.low = low;
   }
   
   public BigDecimal getClose() {
      return close;
   }
   
   public void setClose(BigDecimal close) {
      this.close = close;
   }
   
   public BigDecimal getVolume() {
      return volume;
   }
   
   public void setVolume(BigDecimal volume) {
      this.volume = volume;
   }
   
   public static class Builder {
      
      private final Candlestick candlestick = new Candlestick();
      
      public Builder setTimestamp(Date timestamp) {
         candlestick.timestamp = timestamp;
         return this;
      }
      
      public Builder setOpen(BigDecimal open) {
         candlestick.open = open;
         return this;
      }
      
      public Builder setHigh(BigDecimal high) {
         candlestick.high = high;
         return this;
      }
      
      public Builder setLow(BigDecimal low) {
         candlestick.low = low;
         return this;
      }
      
      public Builder setClose(BigDecimal close) {
         candlestick.close = close;
         return this;
      }
      
      public Builder setVolume(BigDecimal volume) {
         candlestick.volume = volume;
         return this;
      }
      
      /**
       * Calling build more than once returns that same object each time, not separate candles.
       */
      public Candlestick build() {
         return candlestick;
      }
   }
}
