/*
 * A preference click handler whose picked sound does not come back here but arrives later through
 * the activity.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the notification sound picker on the current choice; SettingsActivity.onActivityResult
 * stores the pick (request code 5).
 */
class RingtonePreferenceListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    RingtonePreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        String current = activity.prefs.getString("pref_ringtone", null);
        // With no saved choice the picker opens with nothing preselected; otherwise the saved
        // string is parsed as a Uri.
        if (current != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(current));
        }
        activity.startActivityForResult(intent, 5);
        // Returning true tells the preference framework that the click was handled.
        return true;
    }

}
