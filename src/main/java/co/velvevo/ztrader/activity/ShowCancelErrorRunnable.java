/*
 * Posted by CancelOrderTask to the UI handler when a cancel fails with an exception that has no
 * message; it shows a short error toast.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class ShowCancelErrorRunnable implements Runnable {
  final CancelOrderTask task;
  ShowCancelErrorRunnable(final CancelOrderTask task) {
    this.task = task;
  }
  @Override
  public void run() {
    Toast.makeText(task.activity,
        R.string.order_couldn_t_be_canceled_exchange_did_not_return_an_error, Toast.LENGTH_SHORT).show();
  }
}
