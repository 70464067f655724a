/*
 * Settings click handler that asks for confirmation in a dialog. The export runs through
 * ExportKeysOkListener only on OK; Cancel just closes the dialog.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.preference.Preference;

import co.velvevo.ztrader.R;

class ExportKeysPreferenceListener implements Preference.OnPreferenceClickListener {
  
  final SettingsActivity activity;
  
  ExportKeysPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    new AlertDialog.Builder(activity)
      .setTitle(R.string.check_integrity)
      .setMessage(activity.getString(R.string.export_api_keys))
      .setPositiveButton(android.R.string.ok, new ExportKeysOkListener(this))
      .setNegativeButton(android.R.string.cancel, null)
      .show();
    // Returning true consumes the click, so no default preference action follows.
    return true;
  }
  
}
