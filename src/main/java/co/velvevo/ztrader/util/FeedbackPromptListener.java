/*
 * When the user submits the discovery prompt, sends the text as an analytics event, shows a
 * thank-you toast and records the current time in milliseconds under "noAdTimestamp". commit()
 * writes it synchronously.
 */
package co.velvevo.ztrader.util;

import android.content.Context;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.dialog.PromptDialog;

final class FeedbackPromptListener implements PromptDialog.OnPositiveButtonClickListener {

    final Context context;

    FeedbackPromptListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onPositiveButtonClick(String feedback) {
        Analytics.trackEvent("Feedback", "Discovery", feedback);
        Toast.makeText(context, R.string.thanks_, Toast.LENGTH_SHORT).show();
        PreferenceHelper.getPreferences(context).edit().putLong("noAdTimestamp", System.currentTimeMillis()).commit();
    }

}
