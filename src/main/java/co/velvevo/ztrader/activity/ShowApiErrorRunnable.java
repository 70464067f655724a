/*
 * Shows why saving an API key failed, once SaveKeyTask hands over the exception. It closes the
 * task's progress dialog, picks a heading from the exception type, rewrites known messages into
 * localized text and shows both in an error dialog. A toast is added when the original message
 * mentions a nonce. Because it touches views, it must run on the UI thread.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.lang.reflect.UndeclaredThrowableException;

import org.knowm.xchange.exceptions.ExchangeException;

import si.mazi.rescu.HttpStatusIOException;

class ShowApiErrorRunnable implements Runnable {

    final Exception error;
    final SaveKeyTask host;

    ShowApiErrorRunnable(SaveKeyTask host, Exception error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public void run() {

        if (host.dialog.isShowing())
            host.dialog.dismiss();

        LayoutInflater inflater = LayoutInflater.from(host.activity);

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_api_error, null);
        TextView errorTextView = view.findViewById(R.id.errorTextView);

        TextView label = view.findViewById(R.id.textView11);

        // Exchange errors name the exchange as the source, HTTP status errors get a fixed heading,
        // and any other exception is reported as a failure to contact the exchange.
        if (error instanceof ExchangeException) {

            label.setText(host.activity.getText(R.string.an_error_was_encountered) + " "
                    + ExchangeConfig.getExchangeName(host.activity.exchangeIndex)
                    + " " + host.activity.getText(R.string.is_displayed_above));

        } else if (error instanceof HttpStatusIOException) {

            label.setText(R.string.attempting_to_verify_this_api_key_resulted_in_an_http_error_code);

        } else {

            label.setText(host.activity.getText(R.string.an_error_occurred_while_contacting) + " " + ExchangeConfig.getExchangeName(host.activity.exchangeIndex));

        }

        String message = error.getMessage();

        // This wrapper carries the real cause inside, so the cause's message is used instead, and
        // a message that mentions 400 becomes the bad_request text.
        if (error instanceof UndeclaredThrowableException) {

            message = ((UndeclaredThrowableException) error).getUndeclaredThrowable()
                    .getMessage();

            if (message != null && message.contains("400")) {

                message = host.activity.getString(R.string.bad_request);

            }

        }

        // The checks run in order on the possibly rewritten message. A null message gets a
        // fallback naming the exchange and the exception class, 401 means authorization failed,
        // two known phrases map to key errors, and any other text only loses the balance prefix.
        if (message == null) {

            message = ExchangeConfig.getExchangeName(host.activity.exchangeIndex) + " "
                    + host.activity.getString(R.string.returned_a_null_message)
                    + " " + error.getClass().getSimpleName();

        } else if (message.contains("401")) {

            message = host.activity.getString(R.string.unable_to_authorize);

        } else if (message.equals("secretKey does not exist")) {

            message = host.activity.getString(R.string.invalid_partner_secret_key);

        } else if (message.contains("Unable to Authorize Request")) {

            message = host.activity.getString(R.string.invalid_key);

        } else {

            message = message.replaceAll("Error getting balance. ", "");

        }

        errorTextView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);

        builder
                .setView(view)
                .setTitle(R.string.error)
                .setNegativeButton(android.R.string.ok, null)
                .show();

        // Checks the original exception message, not the rewritten one, so the nonce hint still
        // shows after the dialog text was replaced.
        if (error.getMessage() != null) {

            if (error.getMessage().contains("nonce")) {

                Toast.makeText(host.activity, R.string.ztrader_is_unable_to_generate_a_valid_nonce, Toast.LENGTH_LONG)
                        .show();

            }

        }

    }

}
