/*
 * Settings click handler that launches AboutActivity from the settings screen. It returns true so
 * the preference takes no further default action.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.preference.Preference;

class OpenAboutPreferenceListener implements Preference.OnPreferenceClickListener {
  
  final SettingsActivity activity;
  
  OpenAboutPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent aboutIntent = new Intent(activity, AboutActivity.class);
    activity.startActivity(aboutIntent);
    return true;
  }

}
