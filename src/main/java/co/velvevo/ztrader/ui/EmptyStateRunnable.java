/*
 * Shows the no-key state of the orders screen: badge reset to 0, the order list cleared, and an
 * add-key icon and message that both open key creation when tapped.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class EmptyStateRunnable implements Runnable {

    final OrdersFragment fragment;

    EmptyStateRunnable(OrdersFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.activity.setOrderBadgeCount(0);
        fragment.lockIcon.setVisibility(View.VISIBLE);
        fragment.messageText.setVisibility(View.VISIBLE);
        fragment.lockIcon.setImageResource(R.drawable.ic_new_key);
        fragment.messageText.setText(R.string.tap_to_add_a_key);
        fragment.orders.clear();
        fragment.adapter.notifyDataSetChanged();
        // One listener serves both views; it reaches the fragment through this runnable.
        CreateKeyClickListener listener = new CreateKeyClickListener(this);
        fragment.lockIcon.setOnClickListener(listener);
        fragment.messageText.setOnClickListener(listener);
    }
}
