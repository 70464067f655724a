/*
 * Decides whether to ask for a rating and, when it does, shows a star-rating dialog whose answer
 * either opens the market page or starts a feedback email. Its state lives in three
 * shared-preference keys: a never-rate flag, a first-run flag and the time of the last showing.
 * show() returns true only when it actually put the dialog on screen. The OK button stays disabled
 * until the rating bar changes, and each change that alters the message swaps it with a fade out
 * and fade in.
 */
package com.github.galraria.libproject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.AnimationHelper;
import com.github.galraria.libproject.util.ClipboardUtils;
import com.github.galraria.libproject.util.IntentUtils;
import com.github.galraria.libproject.util.Jot;
import com.github.galraria.libproject.util.PreferenceUtils;

public class RateDialog {

    /**
     * Keys in the preferences from PreferenceUtils.get; TIMESTAMP holds milliseconds from
     * System.currentTimeMillis.
     */
    private static final String
            FIRST_RUN = "LibProject-RateDialogFirstRun",
            TIMESTAMP = "LibProject-RateDialogTimestamp",
            NEVER_RATE = "LibProject-NeverRate";

    public static boolean show(final Context context) {
        final SharedPreferences preferences = PreferenceUtils.get(context);
        // never rate preference, skip the dialog if it is set
        boolean neverRate = preferences.getBoolean(NEVER_RATE, false);
        if (neverRate) {
            return false;
        }
        // on first run only record the timestamp, don't show the dialog
        boolean firstRun = preferences.getBoolean(FIRST_RUN, true);
        // The first call only stores the current time, so the earliest showing is three days after
        // that first call.
        if (firstRun) {
            preferences.edit()
                    .putBoolean(FIRST_RUN, false)
                    .putLong(TIMESTAMP, System.currentTimeMillis()).apply();
            return false;
        }
        // get the time elapsed since the last view
        long
                stamp = preferences.getLong(TIMESTAMP, 0),
                now = System.currentTimeMillis(),
                elapsed = now - stamp;
        // we only want to show this dialog every 3 days
        Jot.d("RateDialog-elapsed=" + elapsed);
        // 259200000 ms is 3 × 24 × 60 × 60 × 1000, three days; a stamp two days old gives elapsed
        // 172800000, which returns false without touching the timestamp.
        if (elapsed >= 259200000L) {
            // add the views
            RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.dialog_rate, null);
            final RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
            final TextView textView = (TextView) layout.findViewById(R.id.textView);
            // build the dialog and get a reference to it later to enable/disable buttons
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setNegativeButton(R.string.later, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ratings of 4 or more go to the market without setting NEVER_RATE, so
                            // the dialog can return after another three days; lower ratings set
                            // NEVER_RATE and open a feedback email.
                            if (ratingBar.getRating() >= 4) {
                                IntentUtils.startMarketActivity(context);
                            }
                            else {
                                preferences.edit().putBoolean(NEVER_RATE, true).apply();
                                String email = context.getString(R.string.support_email_address);
                                Intent intent = IntentUtils.getEmailIntent(
                                        email,
                                        context.getString(R.string.app_name) + " " + context.getString(R.string.feedback)
                                );
                                // If no app handles the email intent, the support address is
                                // copied to the clipboard and ClipboardUtils.toast is shown
                                // instead.
                                try {
                                    context.startActivity(intent);
                                }
                                catch (android.content.ActivityNotFoundException e) {
                                    ClipboardUtils.copy(context, "email", email);
                                    ClipboardUtils.toast(context);
                                }
                            }
                        }
                    })
                    .show();
            // update the timestamp
            preferences.edit().putLong(TIMESTAMP, System.currentTimeMillis()).apply();
            // disable the button until the user rates
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            // set the text based on the rating
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                // Any rating change enables OK, since fromUser is not checked; 4 or more picks one
                // message and anything lower the other.
                @Override
                public void onRatingChanged(RatingBar rb, float rating, boolean fromUser) {
                    // now we can continue with their decision
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    final String text;
                    if (rating >= 4) {
                        text = context.getString(R.string.youre_awesome);
                    }
                    else {
                        text = context.getString(R.string.we_are_always_looking_to_improve);
                    }
                    // The fade runs only when the message actually changes, so moving from 4 to 5
                    // stars leaves the text still.
                    if (!textView.getText().toString().equalsIgnoreCase(text)) {
                        new AnimationHelper(textView).duration(200).fillAfter(true).animate(R.anim.fade_out);
                        // The new text is set after 200 ms, matching the fade-out duration, then
                        // faded in over another 200 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                textView.setText(text);
                                new AnimationHelper(textView).duration(200).fillAfter(true).animate(R.anim.fade_in);
                            }
                        }, 200);
                    }
                }
            });
            // Reached after the timestamp was renewed, so whether the user picks Later or OK, the
            // next showing is at least three days away unless NEVER_RATE was set.
            return true;
        }
        // Less than three days have passed since the stored time.
        return false;
    }

}
