/*
 * Toggles the order-confirmation setting on click. Turning it on happens at once with a toast.
 * Turning it off goes through a dialog whose OK button starts disabled, is enabled by
 * ConfirmCheckedListener while the checkbox is ticked, and is handled by ConfirmOrdersOkListener.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class ConfirmOrdersPreferenceListener implements Preference.OnPreferenceClickListener {
  
  final SettingsActivity activity;
  
  ConfirmOrdersPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // A missing key counts as on, so the first click with no stored value opens the turn-off
    // dialog.
    boolean confirmOrders = activity.prefs.getBoolean("pref_confirm_orders", true);
    if (!confirmOrders) {
      // no pop-up and turn ON
      activity.prefs.edit().putBoolean("pref_confirm_orders", true).commit();
      Toast.makeText(activity, "Order confirmation pop-ups are ON", Toast.LENGTH_SHORT).show();
      activity.updateSummaries();
    } else {
      // show pop-up to turn OFF
      RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_confirm_orders, null);
      CheckBox checkbox = (CheckBox) layout.findViewById(R.id.checkBox1);
      AlertDialog confirmDialog = new AlertDialog.Builder(activity)
        .setTitle("Confirm")
        .setView(layout)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new ConfirmOrdersOkListener(this))
        .show();
      // Must come after show(), because getButton only returns the button once the dialog has been
      // created.
      confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
      checkbox.setOnCheckedChangeListener(new ConfirmCheckedListener(this, confirmDialog));
    }
    // Returning true marks the click as handled.
    return true;
  }

}
