/*
 * Builds and stores one new alert on the UI thread. It parses the amount field, adds the alert to
 * the fragment's list, saves the whole list, then refreshes the views and starts the alarm
 * service.
 */
package co.velvevo.ztrader.ui;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;

import java.math.BigDecimal;

import org.knowm.xchange.currency.CurrencyPair;

class AlertCreateTask implements Runnable {

    public void run() {
        BigDecimal amount;
        // Any parse failure, such as empty text or "abc", gives an amount of zero, and the alert
        // is still created.
        try {
            amount = new BigDecimal(this.listener.priceField.getText().toString());
        } catch (final Exception e) {
            amount = BigDecimal.ZERO;
        }
        final Alert alert = new Alert(this.exchangeId, this.pair, this.direction, amount);
        this.listener.fragment.alerts.add(alert);
        // Saving after the add persists the list including the new alert; updateViews then redraws
        // from that same list.
        AppData.saveAlerts(this.listener.fragment.activity, this.listener.fragment.alerts);
        this.listener.fragment.updateViews();
        this.listener.fragment.startAlarmService();
    }

    AlertCreateTask(final AlertCreateClickListener listener, final int exchangeId, final CurrencyPair pair, final int direction) {
        this.listener = listener;
        this.exchangeId = exchangeId;
        this.pair = pair;
        this.direction = direction;
    }

    final AlertCreateClickListener listener;
    final int exchangeId;
    final CurrencyPair pair;
    final int direction;
}
