/*
 * Starts loading currency pairs for the chosen alert type. The tapped index goes to
 * CurrencyPairLoadTask, which runs on the shared thread pool rather than the serial default
 * executor.
 */
package co.velvevo.ztrader.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

class AlertTypeClickListener implements DialogInterface.OnClickListener {

    public void onClick(final DialogInterface dialogInterface, final int which) {
        new CurrencyPairLoadTask(this.listener.outer, which).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    AlertTypeClickListener(final AddAlertClickListener listener) {
        this.listener = listener;
    }

    final AddAlertClickListener listener;
}
