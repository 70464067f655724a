/*
 * Dialog button handler that logs an ad click to analytics, then switches the main screen to a
 * fixed exchange index and currency pair through MainActivity.selectExchange.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import org.knowm.xchange.currency.CurrencyPair;

import co.velvevo.ztrader.util.Analytics;

class VaultoroTradeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    VaultoroTradeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.trackEvent("Ad", "Click", "Vaultoro Trade");
        final Integer exchange = 28;
        final CurrencyPair currencyPair = new CurrencyPair("GLD", "BTC");
        // Logging happens before the switch, so the click is counted even if selectExchange fails.
        MainActivity.selectExchange(exchange, currencyPair);
    }
}
