package com.github.telvotro.cryptocharts.dto.poloniex;

/**
 * The error object Poloniex answers with instead of chart data.
 */
public class PoloniexError {
   
   private String error;
   
   public String getError() {
      return error;
   }
}
