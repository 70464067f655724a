/*
 * Shows an exception message as a long toast after rendering it as HTML.
 */
package co.velvevo.ztrader.activity;

import android.text.Html;
import android.widget.Toast;

final class HtmlErrorToastRunnable implements Runnable {

    final Exception error;

    HtmlErrorToastRunnable(Exception error) {
        this.error = error;
    }

    @Override
    public void run() {
        try {
            // If HTML rendering or the toast throws, the catch shows the class name and the raw
            // message instead.
            Toast.makeText(MainActivity.instance, Html.fromHtml(error.getMessage()), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(MainActivity.instance, error.getClass().getName() + ' ' + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
