/*
 * Shows the empty-orders state: badge 0, list cleared, a placeholder icon and a message, with any
 * tap listeners from the key or locked states removed so taps do nothing.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.util.ExchangeConfig;

class NoOrdersRunnable implements Runnable {

    final OrdersFragment fragment;

    NoOrdersRunnable(OrdersFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.activity.setOrderBadgeCount(0);
        fragment.orders.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.lockIcon.setImageResource(R.drawable.ic_null);
        fragment.lockIcon.setVisibility(View.VISIBLE);
        fragment.lockIcon.setOnClickListener(null);
        fragment.messageText.setVisibility(View.VISIBLE);
        fragment.messageText.setOnClickListener(null);
        // exchange 8 reports open orders per currency pair
        if (MainActivity.currentExchange == ExchangeConfig.exchIndexCEXIO) {
            // Here the message names the pair, as the text for no_open_orders_received_for plus a
            // space, MainActivity.currencyPair and a full stop.
            CharSequence prefix = fragment.activity.getText(R.string.no_open_orders_received_for);
            String s = prefix + " " + MainActivity.currencyPair + ".";
            fragment.messageText.setText(s);
        } else {
            fragment.messageText.setText(R.string.no_open_orders_received);
        }
    }
}
