/*
 * Posted by CancelOrderTask before the request. It creates the cancelling toast, stores it in the
 * task so cancel() can dismiss it, and shows it.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;

class ShowCancellingRunnable implements Runnable {
  final CancelOrderTask task;
  ShowCancellingRunnable(final CancelOrderTask task) {
    this.task = task;
  }
  @Override
  public void run() {
    task.cancellingToast =
        Toast.makeText(MainActivity.instance, R.string.cancelling, Toast.LENGTH_SHORT);
    task.cancellingToast.show();
  }
}
