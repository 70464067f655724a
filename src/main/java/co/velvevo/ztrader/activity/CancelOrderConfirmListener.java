package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.util.Objects;
import java.util.Timer;

/**
 * On "yes", runs the cancel on a new Timer thread with no delay, off the UI thread.
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final OrderListItemClickListener2 parent;
    final String orderId;

    CancelOrderConfirmListener(final OrderListItemClickListener2 parent, final String orderId) {
        this.parent = parent;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An absent activity instance fails here on the UI thread, before the task is scheduled.
        new Timer().schedule(new CancelOrderTask(Objects.requireNonNull(MainActivity.instance), orderId), 0);
    }
}
