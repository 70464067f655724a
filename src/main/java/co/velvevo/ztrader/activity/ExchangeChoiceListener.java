/*
 * Handles a tap in the exchange list dialog built by BrowserLinkClickListener. The tapped name is
 * turned back into an exchange index, then into that exchange's URL, and a view intent for it is
 * started through the parent's activity.
 */
package co.velvevo.ztrader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.IntentFactory;

class ExchangeChoiceListener implements DialogInterface.OnClickListener {
        final BrowserLinkClickListener parent;
        final String[] choices;
        ExchangeChoiceListener(BrowserLinkClickListener parent,String[] choices){
            this.parent = parent;
            this.choices = choices;
        }
        public void onClick(DialogInterface dialog, int which) {
            // choices is the array shown in the dialog, so which indexes it directly.
            Intent intent = IntentFactory
                    .createViewIntent(ExchangeConfig
                            .getExchangeUrl(ExchangeConfig
                                    .findExchangeIndex(choices[which])));
            try {
                parent.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(parent.activity,
                        R.string.unable_to_open_url,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
