/*
 * Handles the confirm button of an order dialog. When its checkbox is ticked, a price alert for
 * the current exchange and pair is appended to the saved alerts. The alert direction comes from
 * the order side: normally a BID gets Alert.DOWN and anything else gets Alert.UP, and the two swap
 * for stop orders on the exchange at exchIndexBitfinex. The PlaceOrderTask runs last, whether or
 * not an alert was added.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import co.velvevo.ztrader.keep.Alert;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.ui.AlertsFragment;

import java.math.BigDecimal;
import java.util.List;

import org.knowm.xchange.dto.Order;

class CreateAlertClickListener implements DialogInterface.OnClickListener {
    /**
     * The order task started after alert handling; it runs even when the alert is refused.
     */
    final PlaceOrderTask next;
    final MainActivity activity;
    final CheckBox checkBox;
    final Order.OrderType type;
    final BigDecimal price;

    CreateAlertClickListener(MainActivity activity, CheckBox checkBox, Order.OrderType type, BigDecimal price, PlaceOrderTask next) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.type = type;
        this.price = price;
        this.next = next;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (checkBox.isChecked()) {
            final List<Alert> alertList = AppData.loadAlerts(activity);
            // Without the enabled flag, a third alert is refused: with two saved alerts the size
            // is 2, so only a toast is shown and the order still proceeds.
            if ((!ConfigFlags.isEnabled() && (alertList.size() >= 2))) {
                Toast.makeText(activity, "Unable to create alert, please subscribe to zTrader Pro.", Toast.LENGTH_SHORT).show();
            } else if (MainActivity.currentExchange == ExchangeConfig.exchIndexBitfinex && activity.getOrderType().toString().toLowerCase().contains("stop")) {
                // Stop orders on exchange 4 use the opposite alert direction
                if (type == Order.OrderType.BID) {
                    // In this stop branch a BID gets Alert.UP. An order type counts as stop when
                    // its text contains "stop" in any letter case.
                    alertList.add(new Alert(MainActivity.currentExchange, MainActivity.currencyPair, Alert.UP, price));
                } else {
                    alertList.add(new Alert(MainActivity.currentExchange, MainActivity.currencyPair, Alert.DOWN, price));
                }
            } else {
                if (type == Order.OrderType.BID) {
                    alertList.add(new Alert(MainActivity.currentExchange, MainActivity.currencyPair, Alert.DOWN, price));
                } else {
                    alertList.add(new Alert(MainActivity.currentExchange, MainActivity.currencyPair, Alert.UP, price));
                }
            }
            // Saving also runs in the refusal branch, which rewrites the unchanged list.
            AppData.saveAlerts(activity, alertList);
            final AlertsFragment alertsFragment = activity.getAlertListFragment();
            // The fragment is refreshed and its alarm service restarted only when it is ready.
            if (MainActivity.isFragmentReady(alertsFragment)) {
                alertsFragment.updateViews();
                alertsFragment.startAlarmService();
            }
        }
        next.execute();
    }
}
