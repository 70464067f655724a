/*
 * Stand-in for XChange's HitbtcTrades (module not served for XChange 4.1.0): only the sort
 * arguments the app passes to getTrades.
 */
package org.knowm.xchange.hitbtc.dto.marketdata;

public class HitbtcTrades {
    public enum HitbtcTradesSortField {
        SORT_BY_TRADE_ID
    }

    public enum HitbtcTradesSortDirection {
        SORT_ASCENDING
    }
}
