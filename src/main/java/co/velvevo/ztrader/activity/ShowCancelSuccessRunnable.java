/*
 * Posted by CancelOrderTask to the UI handler after the exchange cancel call returns; it shows a
 * short success toast.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class ShowCancelSuccessRunnable implements Runnable {
  final CancelOrderTask task;
  ShowCancelSuccessRunnable(final CancelOrderTask task) {
    this.task = task;
  }
  @Override
  public void run() {
    Toast.makeText(task.activity,
        task.activity.getText(R.string.success), Toast.LENGTH_SHORT).show();
  }
}
