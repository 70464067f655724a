/*
 * Change handler for settings that only apply after a restart. It shows a toast saying so and
 * returns true, so the new value is still stored right away.
 */
package co.velvevo.ztrader.activity;

import android.preference.Preference;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class RestartRequiredPreferenceListener implements Preference.OnPreferenceChangeListener {

  final SettingsActivity activity;
  
  RestartRequiredPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Toast.makeText(activity, R.string.change_requires_restart_to_take_effect, Toast.LENGTH_SHORT).show();
    return true;
  }
  
}
