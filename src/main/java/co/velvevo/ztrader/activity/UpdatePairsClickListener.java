/*
 * Opens UpdatePairsActivity when its settings entry is tapped; returning true marks the click as
 * handled so no default handling follows.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.preference.Preference;

class UpdatePairsClickListener implements Preference.OnPreferenceClickListener {
        final SettingsActivity activity;
        UpdatePairsClickListener(SettingsActivity activity){
            this.activity = activity;
        }
        public boolean onPreferenceClick(Preference preference) {
            // Display pairs activity
            activity.startActivity(new Intent(activity,
                    UpdatePairsActivity.class));
            return true;
        }
    }
