package com.github.telvotro.cryptocharts.dto.bleutrade;

import java.util.List;

/**
 * Envelope of a Bleutrade getcandles answer.
 */
public class BleutradeChartReturn {
   
   private List<BleutradeCandlestick> result;
   
   public List<BleutradeCandlestick> getResult() {
      return result;
   }
}
