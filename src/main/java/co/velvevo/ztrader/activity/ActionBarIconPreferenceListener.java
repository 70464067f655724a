/*
 * Swaps the action bar icon when the icon preference changes. The pro artwork is used only when
 * the new value is true and ConfigFlags reports enabled; every other case falls back to the
 * launcher mipmap.
 */
package co.velvevo.ztrader.activity;

import android.preference.Preference;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;

class ActionBarIconPreferenceListener implements Preference.OnPreferenceChangeListener {

  final SettingsActivity activity;
  
  ActionBarIconPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean proIcon = (Boolean) newValue;
    if (proIcon) {
      if (ConfigFlags.isEnabled()) {
        activity.getActionBar().setIcon(R.drawable.ic_launcher_pro_flat);
      } else {
        activity.getActionBar().setIcon(R.mipmap.ic_launcher);
      }
    } else {
      activity.getActionBar().setIcon(R.mipmap.ic_launcher);
    }
    // Returning true lets the preference store the new value.
    return true;
  }
  
}
