/*
 * Settings click handler that opens ManagePairsActivity. It returns true to mark the click as
 * handled.
 */
package co.velvevo.ztrader.activity;

import android.content.Intent;
import android.preference.Preference;

class ManagePairsPreferenceListener implements Preference.OnPreferenceClickListener {
  
  final SettingsActivity activity;
  
  ManagePairsPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startActivity(new Intent(activity, ManagePairsActivity.class));
    return true;
  }

}
