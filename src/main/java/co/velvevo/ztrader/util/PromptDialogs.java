/*
 * Builds and shows two text-prompt dialogs, each with a Send button: one asks how the user
 * discovered the app and sends the answer to FeedbackPromptListener, the other asks which exchange
 * to add. Each call makes a new dialog and listener bound to the given Context. The discovery
 * prompt text is a literal, while the exchange-request text is read from a string resource.
 */
package co.velvevo.ztrader.util;

import android.content.Context;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.dialog.PromptDialog;

public class PromptDialogs {

    public static void showFeedbackPrompt(Context context) {
        new PromptDialog.Builder(context)
                .setPositiveButtonText(R.string.send)
                .setTitle(R.string.feedback)
                .setPrompt("To suppress ads for 24 hours, please tell us how you discovered zTrader!")
                .setListener(new FeedbackPromptListener(context)).show();
    }

    /**
     * Uses ExchangeRequestListener, not the listener of the discovery prompt.
     */
    public static void showExchangeRequestPrompt(Context context) {
        String prompt = context.getString(R.string.which_exchange_would_you_like_ztrader_to_add);
        new PromptDialog.Builder(context)
                .setPositiveButtonText(R.string.send)
                .setTitle(R.string.exchange_request)
                .setPrompt(prompt)
                .setListener(new ExchangeRequestListener(context)).show();
    }

}
