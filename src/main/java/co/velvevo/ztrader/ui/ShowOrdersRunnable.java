/*
 * Displays a non-empty order list: hides the placeholder icon and message, replaces the fragment's
 * orders contents with the given list, refreshes the adapter and sets the badge to the new count.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import java.util.List;

class ShowOrdersRunnable implements Runnable {

    final List orders;
    final OrdersFragment fragment;

    ShowOrdersRunnable(OrdersFragment fragment, List orders){
        this.fragment = fragment;
        this.orders = orders;
    }

    @Override
    public void run() {
        fragment.lockIcon.setVisibility(View.GONE);
        fragment.messageText.setVisibility(View.GONE);
        fragment.orders.clear();
        fragment.orders.addAll(orders);
        fragment.adapter.notifyDataSetChanged();
        fragment.activity.setOrderBadgeCount(fragment.orders.size());
    }
}
