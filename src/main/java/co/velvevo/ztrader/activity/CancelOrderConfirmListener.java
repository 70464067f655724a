package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * On "yes", runs the cancel at once on a thread of its own, which ends with it, off the UI thread.
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final BidListItemClickListener parent;
    final String orderId;

    CancelOrderConfirmListener(final BidListItemClickListener parent, final String orderId) {
        this.parent = parent;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An absent activity instance fails here on the UI thread, before the task is scheduled.
        new Thread(new CancelOrderTask(Objects.requireNonNull(MainActivity.instance), orderId)).start();
    }
}
