/*
 * Switches the action bar background when a boolean preference changes. It uses black while the
 * preference is on and the app's action_bar colour resource while it is off, acting directly on
 * the owning SettingsActivity's action bar.
 */
package co.velvevo.ztrader.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;

import co.velvevo.ztrader.R;

class ActionBarColorListener implements Preference.OnPreferenceChangeListener {
        final SettingsActivity activity;

        ActionBarColorListener(SettingsActivity activity) {
            this.activity = activity;
        }

        /**
         * newValue must be a Boolean, as a checkbox-style preference supplies; any other type
         * fails the cast.
         */
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Black action bar when enabled, default colour otherwise
            boolean active = (Boolean) newValue;
            if (active) {
                activity.getActionBar().setBackgroundDrawable(
                        new ColorDrawable(Color
                                .BLACK));
            } else {
                activity.getActionBar()
                        .setBackgroundDrawable(
                                new ColorDrawable(
                                        activity.getResources()
                                                .getColor(
                                                        R.color.action_bar)));
            }
            // Returning true lets the preference store the new value; false would keep the old
            // one.
            return true;
        }
    }
