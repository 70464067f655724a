/*
 * Shows a long toast with the current exchange's name, the returned_an_error_colon string and the
 * exception message in quotes. Like any toast, it must run on a thread that can show one.
 */
package co.velvevo.ztrader.activity;

import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

final class ErrorToastRunnable implements Runnable {

    final Exception error;

    ErrorToastRunnable(Exception error) {
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(MainActivity.instance,
                ExchangeConfig.getExchangeName(MainActivity.currentExchange) + ' ' +
                        MainActivity.instance.getString(R.string.returned_an_error_colon) + " \"" +
                        error.getMessage() + "\"",
                Toast.LENGTH_LONG).show();
    }
}
