/*
 * Chart row read from JSON; toCandlestick maps it onto the shared Candlestick through its Builder.
 */
package com.github.telvotro.cryptocharts.dto.poloniex;

import com.github.telvotro.cryptocharts.dto.Candlestick;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of Poloniex returnChartData; date is in Unix seconds.
 */
public class PoloniexCandlestick {
   
   private long date;
   private BigDecimal high;
   private BigDecimal low;
   private BigDecimal open;
   private BigDecimal close;
   private BigDecimal volume;
   
   public Candlestick toCandlestick() {
      // Converts seconds to the milliseconds that Date expects: a date of 1500000000 becomes
      // 1500000000000 ms.
      return new Candlestick.Builder()
            .setTimestamp(new Date(date * 1000L))
            .setOpen(open)
            .setHigh(high)
            .setLow(low)
            .setClose(close)
            .setVolume(volume)
            .build();
   }
}
