/*
 * Shows the locked-key state of the orders screen: badge 0 and a lock icon with a decrypt message,
 * both opening the decrypt dialog through UnlockClickListener.
 */
package co.velvevo.ztrader.ui;

import android.view.View;

import co.velvevo.ztrader.R;

class LockedStateRunnable implements Runnable {

    final OrdersFragment fragment;

    LockedStateRunnable(OrdersFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.lockIcon.setVisibility(View.VISIBLE);
        fragment.messageText.setVisibility(View.VISIBLE);
        fragment.activity.setOrderBadgeCount(0);
        fragment.lockIcon.setImageResource(R.drawable.ic_locked);
        fragment.messageText.setText(R.string.tap_to_decrypt);
        // Unlike the empty and no-orders states, the orders list is left as it was.
        UnlockClickListener listener = new UnlockClickListener(this);
        fragment.lockIcon.setOnClickListener(listener);
        fragment.messageText.setOnClickListener(listener);
    }
}
