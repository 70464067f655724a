package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.util.Objects;
import java.util.Timer;

/**
 * Cancels an open order after the user confirms.
 */
class CancelOrderClickListener implements DialogInterface.OnClickListener {

    final OrderListItemClickListener owner;
    final String orderId;

    CancelOrderClickListener(OrderListItemClickListener owner, String orderId) {

        this.owner = owner;
        this.orderId = orderId;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Timer timer = new Timer();

        // A zero-delay schedule runs the cancel on the Timer's own thread, off the UI thread.
        // requireNonNull fails immediately if there is no activity.
        timer.schedule(new CancelOrderTask(Objects.requireNonNull(MainActivity.instance), orderId), 0L);

    }

}
