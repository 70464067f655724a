package co.velvevo.ztrader.activity;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * Cancels an open order after the user confirms.
 */
class CancelOrderClickListener implements DialogInterface.OnClickListener {

    final AskListItemClickListener owner;
    final String orderId;

    CancelOrderClickListener(AskListItemClickListener owner, String orderId) {

        this.owner = owner;
        this.orderId = orderId;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // The cancel runs at once on a thread of its own, which ends with it, off the UI thread.
        // requireNonNull fails immediately if there is no activity.
        new Thread(new CancelOrderTask(Objects.requireNonNull(MainActivity.instance), orderId)).start();

    }

}
