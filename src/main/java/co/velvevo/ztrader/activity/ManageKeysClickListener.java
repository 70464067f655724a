/*
 * Opens ManageKeysActivity when its settings entry is tapped, and returns true to mark the click
 * as handled.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.preference.Preference;

class ManageKeysClickListener implements Preference.OnPreferenceClickListener {
        final SettingsActivity activity;
        ManageKeysClickListener(SettingsActivity activity){
            this.activity = activity;
        }

        public boolean onPreferenceClick(Preference preference) {
            activity.startActivity(new Intent(activity,
                    ManageKeysActivity.class));
            return true;
        }
    }
