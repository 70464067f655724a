/*
 * Shows a terms-of-service dialog until the user accepts it, storing acceptance in a
 * shared-preference flag so later calls return false at once. The dialog cannot be cancelled by
 * the back key or an outside touch; the accept button is its only way out, storing the flag and
 * dismissing it. Two other buttons open the terms and privacy policy URLs in a browser, showing a
 * toast when no app can handle them.
 */
package com.github.galraria.libproject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.IntentUtils;
import com.github.galraria.libproject.util.PreferenceUtils;

public class TermsDialog {

    private static final String ACCEPTED_TERMS = "LibProject-AcceptedTerms";

    public static boolean show(final Context context) {
        SharedPreferences preferences = PreferenceUtils.get(context);
        // only show this dialog until the terms are accepted
        boolean acceptedTerms = preferences.getBoolean(ACCEPTED_TERMS, false);
        if (acceptedTerms) {
            return false;
        }
        // add the views
        RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.dialog_terms_of_service, null);
        // setCancelable(false) blocks the back key; setCanceledOnTouchOutside(false) below covers
        // taps outside the window.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.terms_of_service)
                .setView(layout)
                .setCancelable(false)
                .show();
        // this dialog cannot be dismissed
        dialog.setCanceledOnTouchOutside(false);
        // terms button
        layout.findViewById(R.id.termsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityNotFoundException is caught so a device with no browser gets a toast
                // rather than a crash.
                try {
                    context.startActivity(IntentUtils.getBrowserIntent(context.getString(R.string.url_terms)));
                }
                catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // privacy policy button
        layout.findViewById(R.id.privacyPolicyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(IntentUtils.getBrowserIntent(context.getString(R.string.url_privacy_policy)));
                }
                catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // "I Accept" button
        layout.findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismissing, so the next show() call returns false.
                PreferenceUtils.get(context).edit().putBoolean(ACCEPTED_TERMS, true).apply();
                dialog.dismiss();
            }
        });
        // True means the dialog was shown now; the caller is not told when the terms are accepted.
        return true;
    }

}
