/*
 * Opens an exchange's web page from a settings entry. With a single supported exchange it starts a
 * browser intent for that exchange's URL at once. Otherwise it shows a dialog of sorted exchange
 * names and leaves the launch to ExchangeChoiceListener.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;

import com.github.galraria.libproject.util.IntentUtils;

class BrowserLinkClickListener implements Preference.OnPreferenceClickListener {
        final SettingsActivity activity;
        BrowserLinkClickListener(SettingsActivity activity){
            this.activity = activity;
        }

        public boolean onPreferenceClick(Preference preference) {
            if (ExchangeConfig.isSingleExchange(activity)) {
                Intent intent = IntentUtils.getBrowserIntent(ExchangeConfig
                        .getExchangeUrl(ExchangeConfig
                                .getSupportedExchanges(activity)[0]));
                try {
                    // ActivityNotFoundException means no app handles the intent, so the user gets
                    // a short toast instead of a crash.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity,
                            R.string.unable_to_open_url,
                            Toast.LENGTH_SHORT).show();
                }
            } else { // Show list of exchanges to choose from
                // The sorted names are fetched twice, once for the array size and once to fill it.
                // The same array goes to the dialog and to ExchangeChoiceListener, so the tapped
                // index picks the matching name.
                String[] options = new String[ExchangeConfig
                        .getSortedExchangeNames(activity)
                        .size()];
                ExchangeConfig.getSortedExchangeNames(activity)
                        .toArray(options);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.exchange)
                        .setItems(
                                options,
                                new ExchangeChoiceListener(this, options))
                        .setNegativeButton(android.R.string.cancel,
                                null).show();
            }
            // True marks the click as handled on both branches.
            return true;
        }
    }
